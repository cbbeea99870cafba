package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicAnchorInfo implements Serializable {
    private int code;
    private AnchorInfo data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public AnchorInfo getData() { return data; }
    public void setData(AnchorInfo data) { this.data = data; }
}
