package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class StickerDataInfo implements Serializable {
    private int endTime;
    private int status;
    private long stickerId;

    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getStickerId() { return stickerId; }
    public void setStickerId(long stickerId) { this.stickerId = stickerId; }
}
