package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftWallRankMonthBean implements Serializable {
    private String time;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }

    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
