package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorDynamicDetailResult implements Serializable {
    private int code;
    private Dynamic data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Dynamic getData() { return data; }
    public void setData(Dynamic data) { this.data = data; }
}
