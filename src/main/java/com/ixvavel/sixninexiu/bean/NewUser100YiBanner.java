/*
 * Stores one banner payload of four fields behind plain accessors; NewUser100YiBannerBean wraps it
 * as its data member.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NewUser100YiBanner implements Serializable {
    /**
     * bag_type is the only string. lastTime, status and tomorowCount are ints that read 0 when
     * absent from the JSON.
     */
    private String bag_type;
    private int lastTime;
    private int status;
    private int tomorowCount;

    public String getBag_type() { return bag_type; }
    public void setBag_type(String bag_type) { this.bag_type = bag_type; }
    public int getLastTime() { return lastTime; }
    public void setLastTime(int lastTime) { this.lastTime = lastTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getTomorowCount() { return tomorowCount; }
    public void setTomorowCount(int tomorowCount) { this.tomorowCount = tomorowCount; }
}
