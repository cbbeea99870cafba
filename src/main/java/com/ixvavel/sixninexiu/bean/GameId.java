package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GameId implements Serializable {
    private String and;

    public String getAnd() { return and; }
    public void setAnd(String and) { this.and = and; }
}
