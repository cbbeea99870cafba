package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdvertByPositiondata implements Serializable {
    private String ad_show_mode;
    private int id;

    public String getAd_show_mode() { return ad_show_mode; }
    public void setAd_show_mode(String ad_show_mode) { this.ad_show_mode = ad_show_mode; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
