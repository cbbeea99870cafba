package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GameGuideBean implements Serializable {
    private String gmid;
    private String img_url;

    public String getGmid() { return gmid; }
    public void setGmid(String gmid) { this.gmid = gmid; }
    public String getImg_url() { return img_url; }
    public void setImg_url(String img_url) { this.img_url = img_url; }
}
