/*
 * Holds one entry of the list in GiftWeekResult, with each field behind a plain getter and setter.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWeekItem implements Serializable {
    /**
     * gid and rid are Strings here but numbers in GiftInfo and GiftWallRankBean, so matching
     * entries needs a conversion, for example Integer.parseInt(item.getGid()) == info.getGid(),
     * which throws on null or non-numeric text.
     */
    private String gid;
    private String rid;
    private String anchornick;
    private String anchorHeadImage;
    private String userHeadImage;
    private int online;
    /**
     * roomType is an int here but a String in GiftWallRankBean; online and roomType read 0 when
     * missing, the same as an explicit 0.
     */
    private int roomType;
    private String userid;
    private String usernick;

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getAnchornick() { return anchornick; }
    public void setAnchornick(String anchornick) { this.anchornick = anchornick; }
    public String getAnchorHeadImage() { return anchorHeadImage; }
    public void setAnchorHeadImage(String anchorHeadImage) { this.anchorHeadImage = anchorHeadImage; }
    public String getUserHeadImage() { return userHeadImage; }
    public void setUserHeadImage(String userHeadImage) { this.userHeadImage = userHeadImage; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsernick() { return usernick; }
    public void setUsernick(String usernick) { this.usernick = usernick; }
}
