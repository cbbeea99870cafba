/*
 * Holds one ad: image address, click type with its rid and link targets, show mode,
 * ad_mutual_logic and an int id. Every field but id is text, left null when absent.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdvertByPositiondata implements Serializable {
    private String ad_mutual_logic;
    private String ad_img_url;
    private String ad_click_type;
    /**
     * ad_click_rid is text; a caller needing a number must parse it.
     */
    private String ad_click_rid;
    private String ad_click_url;

    public String getAd_mutual_logic() { return ad_mutual_logic; }
    public void setAd_mutual_logic(String ad_mutual_logic) { this.ad_mutual_logic = ad_mutual_logic; }
    public String getAd_img_url() { return ad_img_url; }
    public void setAd_img_url(String ad_img_url) { this.ad_img_url = ad_img_url; }
    public String getAd_click_type() { return ad_click_type; }
    public void setAd_click_type(String ad_click_type) { this.ad_click_type = ad_click_type; }
    public String getAd_click_rid() { return ad_click_rid; }
    public void setAd_click_rid(String ad_click_rid) { this.ad_click_rid = ad_click_rid; }
    public String getAd_click_url() { return ad_click_url; }
    public void setAd_click_url(String ad_click_url) { this.ad_click_url = ad_click_url; }

    /**
     * Declared after the accessors above; Gson maps by field name, so where a field sits does not
     * matter.
     */
    private String ad_show_mode;
    private int id;

    public String getAd_show_mode() { return ad_show_mode; }
    public void setAd_show_mode(String ad_show_mode) { this.ad_show_mode = ad_show_mode; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
