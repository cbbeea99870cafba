package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PkUserThmeBean implements Serializable {
    private String headimage;
    private String nickname;
    private String score;
    private String uid;

    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
