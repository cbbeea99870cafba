package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class BadgesResult implements Serializable {
    private int code;
    private BadgesData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public BadgesData getData() { return data; }
    public void setData(BadgesData data) { this.data = data; }
}
