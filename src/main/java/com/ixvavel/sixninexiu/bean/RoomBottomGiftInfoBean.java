package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RoomBottomGiftInfoBean implements Serializable {
    private String addNum;
    private String giftInfo;
    private String read;

    public String getAddNum() { return addNum; }
    public void setAddNum(String addNum) { this.addNum = addNum; }
    public String getGiftInfo() { return giftInfo; }
    public void setGiftInfo(String giftInfo) { this.giftInfo = giftInfo; }
    public String isRead() { return read; }
    public void setRead(String read) { this.read = read; }
}
