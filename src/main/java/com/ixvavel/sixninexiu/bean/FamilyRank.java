package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyRank implements Serializable {
    private int code;
    private FamilyRankData data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public FamilyRankData getData() { return data; }
    public void setData(FamilyRankData data) { this.data = data; }
}
