package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyHallResultInfo implements Serializable {
    private int code;
    private FamilyHallData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public FamilyHallData getData() { return data; }
    public void setData(FamilyHallData data) { this.data = data; }
}
