package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserBean implements Serializable {
    private AnchorInfo anchorInfo;
    private int anchorOrUser;
    private long pkUid;
    private RoomInfo roomInfo;
    private int roomType;
    private int type;
    private UserBase userBase;

    public AnchorInfo getAnchorInfo() { return anchorInfo; }
    public void setAnchorInfo(AnchorInfo anchorInfo) { this.anchorInfo = anchorInfo; }
    public int getAnchorOrUser() { return anchorOrUser; }
    public void setAnchorOrUser(int anchorOrUser) { this.anchorOrUser = anchorOrUser; }
    public long getPkUid() { return pkUid; }
    public void setPkUid(long pkUid) { this.pkUid = pkUid; }
    public RoomInfo getRoomInfo() { return roomInfo; }
    public void setRoomInfo(RoomInfo roomInfo) { this.roomInfo = roomInfo; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public UserBase getUserBase() { return userBase; }
    public void setUserBase(UserBase userBase) { this.userBase = userBase; }
    public UserBean() {}
    
    /** anchorOrUser 4 = an anchor card, 5 = a user card, 6 = the mic user's; type is the viewer's role (1 self, 2 manager, 3 audience, 8 …). */
    public UserBean(AnchorInfo anchorInfo, UserBase userBase, RoomInfo roomInfo, int roomType, int anchorOrUser, int type) {
        this.anchorInfo = anchorInfo; this.userBase = userBase; this.roomInfo = roomInfo;
        this.roomType = roomType; this.type = type; this.anchorOrUser = anchorOrUser;
    }

    /** The card of a PK opponent (pkUid) seen from this room. */
    public UserBean(RoomInfo roomInfo, long pkUid) {
        this.roomInfo = roomInfo; this.pkUid = pkUid;
    }
}
