package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyDetailResulyInfo implements Serializable {
    private int code;
    private FamilyDetailData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public FamilyDetailData getData() { return data; }
    public void setData(FamilyDetailData data) { this.data = data; }
}
