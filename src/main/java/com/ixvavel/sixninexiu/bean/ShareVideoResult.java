package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ShareVideoResult implements Serializable {
    private int code;
    private NativeVideo data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public NativeVideo getData() { return data; }
    public void setData(NativeVideo data) { this.data = data; }
}
