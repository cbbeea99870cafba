package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class BlackListResultInfo implements Serializable {
    private int code;
    private List<BlackItem> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<BlackItem> getData() { return data; }
    public void setData(List<BlackItem> data) { this.data = data; }
}
