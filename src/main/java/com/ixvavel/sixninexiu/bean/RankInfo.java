/*
 * One ranking row: the user's ids, nickname, avatar and frame, score, identity, and room and play
 * state. Gson fills the fields from the JSON; missing keys leave Strings null and ints 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RankInfo implements Serializable {
    /**
     * follow and status are Strings, not booleans or ints, so callers must compare the exact text
     * the server sends.
     */
    private String follow;
    private String headframe;
    private String headimage120;
    private String identity;
    private int isplay;
    private String nickname;
    private String rid;
    private int roomType;
    /**
     * score is a String, so sorting or summing by it needs parsing first; string order differs
     * from numeric order, for example "9" sorts after "10".
     */
    private String score;
    private String status;
    private String uid;

    public String getFollow() { return follow; }
    public void setFollow(String follow) { this.follow = follow; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public int getIsplay() { return isplay; }
    public void setIsplay(int isplay) { this.isplay = isplay; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
