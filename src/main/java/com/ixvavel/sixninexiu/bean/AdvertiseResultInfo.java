package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdvertiseResultInfo implements Serializable {
    private int code;
    private List<AdvertiseInfo> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<AdvertiseInfo> getData() { return data; }
    public void setData(List<AdvertiseInfo> data) { this.data = data; }
}
