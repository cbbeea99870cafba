package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftInfoBaseBean implements Serializable {
    private int code;
    private GiftInfo1Bean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public GiftInfo1Bean getData() { return data; }
    public void setData(GiftInfo1Bean data) { this.data = data; }
}
