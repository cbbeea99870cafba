package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class IsAllowListBean implements Serializable {
    private String nickname;
    private String uid;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
