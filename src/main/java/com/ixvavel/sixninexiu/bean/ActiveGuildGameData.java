package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActiveGuildGameData implements Serializable {
    private int code;
    private ActiveGuildGameResult data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public ActiveGuildGameResult getData() { return data; }
    public void setData(ActiveGuildGameResult data) { this.data = data; }
}
