package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBLive3V3DataInfo implements Serializable {
    private int code;
    private MBLive3V3DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public MBLive3V3DataBean getData() { return data; }
    public void setData(MBLive3V3DataBean data) { this.data = data; }
}
