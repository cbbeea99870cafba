package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyMemberInfo implements Serializable {
    private String mtype;
    private String uid;
    private String nickname;

    public String getMtype() { return mtype; }
    public void setMtype(String mtype) { this.mtype = mtype; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
