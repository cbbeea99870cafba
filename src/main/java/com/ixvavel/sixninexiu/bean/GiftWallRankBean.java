/*
 * Holds one ranking entry from a server response, with a plain getter and setter per field and
 * nothing else.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWallRankBean implements Serializable {
    /**
     * A long, so ids above the int range still parse; num and status are ints that read 0 when
     * missing.
     */
    private long anchor_id;
    private String headimage;
    /**
     * naming_num is text while num is an int, so comparing or summing them needs parsing first.
     */
    private String naming_num;
    private String nickname;
    private int num;
    /**
     * A boxed Integer, so a missing rid stays null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer rid;
    private String roomType;
    private int status;

    public long getAnchor_id() { return anchor_id; }
    public void setAnchor_id(long anchor_id) { this.anchor_id = anchor_id; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getNaming_num() { return naming_num; }
    public void setNaming_num(String naming_num) { this.naming_num = naming_num; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public Integer getRid() { return rid; }
    public void setRid(Integer rid) { this.rid = rid; }
    public String getRoomType() { return roomType; }
    public void setRoomType(String roomType) { this.roomType = roomType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
