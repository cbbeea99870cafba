/*
 * One row of a recently viewed anchors list: the anchor's ids, nickname, avatar, notice, audience
 * count, open time and when the user saw the room. Implementing MultiItemEntity lets a multi-type
 * adapter of the BaseRecyclerViewAdapterHelper library ask each item for its row type through
 * getItemType.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ReadAnchorInfo implements Serializable, MultiItemEntity {
    /**
     * itemType is filled by Gson only if the JSON has an itemType key; otherwise it stays 0 until
     * setItemType is called.
     */
    private int itemType;
    private int anchor_level_show;
    /**
     * artistuid is an int while rid, roomType and usercount are Strings, so ids and counts need
     * different handling when compared or shown.
     */
    private int artistuid;
    private int creditlevel;
    private String headimage;
    private boolean issubscribe;
    private String nickname;
    private String opentime;
    private String publicnotice;
    private String rid;
    private String roomType;
    /**
     * seeDate and seeTime stay raw strings; no date parsing happens in this class.
     */
    private String seeDate;
    private String seeTime;
    private String usercount;

    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    public int getArtistuid() { return artistuid; }
    public void setArtistuid(int artistuid) { this.artistuid = artistuid; }
    public int getCreditlevel() { return creditlevel; }
    public void setCreditlevel(int creditlevel) { this.creditlevel = creditlevel; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    /**
     * getIssubscribe and isIssubscribe both return issubscribe, which reads false when the key is
     * missing.
     */
    public boolean getIssubscribe() { return issubscribe; }
    public boolean isIssubscribe() { return issubscribe; }
    public void setIssubscribe(boolean issubscribe) { this.issubscribe = issubscribe; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getOpentime() { return opentime; }
    public void setOpentime(String opentime) { this.opentime = opentime; }
    public String getPublicnotice() { return publicnotice; }
    public void setPublicnotice(String publicnotice) { this.publicnotice = publicnotice; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getRoomType() { return roomType; }
    public void setRoomType(String roomType) { this.roomType = roomType; }
    public String getSeeDate() { return seeDate; }
    public void setSeeDate(String seeDate) { this.seeDate = seeDate; }
    public String getSeeTime() { return seeTime; }
    public void setSeeTime(String seeTime) { this.seeTime = seeTime; }
    public String getUsercount() { return usercount; }
    public void setUsercount(String usercount) { this.usercount = usercount; }

    /** The recent-rooms list has one row type (0). */
    @Override
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
}
