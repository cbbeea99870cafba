package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserFamilyDataInfoData implements Serializable {
    private String fid;
    private String mtype;

    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getMtype() { return mtype; }
    public void setMtype(String mtype) { this.mtype = mtype; }
}
