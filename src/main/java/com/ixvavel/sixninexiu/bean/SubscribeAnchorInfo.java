/*
 * Holds one followed-anchor row: credit level, follow uid, head image, love flag, live title,
 * nickname, rid, room type and status. It also implements MultiItemEntity, so a multi-type list
 * adapter can ask each row for its item type.
 */
package com.ixvavel.sixninexiu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SubscribeAnchorInfo implements Serializable, MultiItemEntity {
    // SubscribeLiveAdapter shows rows of type 1 only.
    private int itemType = 1;
    private String creditlevel;
    private String followuid;
    private String headimage;
    /**
     * An int flag read straight from JSON. It is 0 when the key is missing.
     */
    private int is_love;
    private String mobilelivetitle;
    private String nickname;
    private String rid;
    /**
     * roomType is an int while status is a String. A caller checking status compares text, not a
     * number.
     */
    private int roomType;
    private String status;

    /**
     * Gson calls the implicit no-args constructor, so the initializer sets itemType to 1 before
     * parsing. It becomes another value only if the JSON sends an itemType key or setItemType is
     * called.
     */
    @Override
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public String getCreditlevel() { return creditlevel; }
    public void setCreditlevel(String creditlevel) { this.creditlevel = creditlevel; }
    public String getFollowuid() { return followuid; }
    public void setFollowuid(String followuid) { this.followuid = followuid; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getIs_love() { return is_love; }
    public void setIs_love(int is_love) { this.is_love = is_love; }
    public String getMobilelivetitle() { return mobilelivetitle; }
    public void setMobilelivetitle(String mobilelivetitle) { this.mobilelivetitle = mobilelivetitle; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
