/*
 * One element of FrienfListBean.data: a user's uid, rid, nickname, head image and a canInvite int
 * flag.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FrienfListTembean implements Serializable {
    /**
     * canInvite is an int, so a missing key reads as 0; rid is a String here, unlike the int rid
     * in FriendChatDetails, so the two can't be copied across without conversion.
     */
    private int canInvite;
    private String headimage;
    private String nickname;
    private String rid;
    private String uid;

    public int getCanInvite() { return canInvite; }
    public void setCanInvite(int canInvite) { this.canInvite = canInvite; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
