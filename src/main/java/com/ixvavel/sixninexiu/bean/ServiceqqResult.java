package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ServiceqqResult implements Serializable {
    private int code;
    private List<ServiceAgentInfo> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<ServiceAgentInfo> getData() { return data; }
    public void setData(List<ServiceAgentInfo> data) { this.data = data; }
}
