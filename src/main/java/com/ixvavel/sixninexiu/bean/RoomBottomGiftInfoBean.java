package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RoomBottomGiftInfoBean implements Serializable {
    private int addNum;
    private GiftInfo giftInfo;
    private int isRead;

    public int getAddNum() { return addNum; }
    public void setAddNum(int addNum) { this.addNum = addNum; }
    public GiftInfo getGiftInfo() { return giftInfo; }
    public void setGiftInfo(GiftInfo giftInfo) { this.giftInfo = giftInfo; }
    public int getIsRead() { return isRead; }
    public void setIsRead(int isRead) { this.isRead = isRead; }
}
