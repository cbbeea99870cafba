package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWeekItem implements Serializable {
    private String gid;
    private int roomType;
    private String userid;
    private String usernick;

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsernick() { return usernick; }
    public void setUsernick(String usernick) { this.usernick = usernick; }
}
