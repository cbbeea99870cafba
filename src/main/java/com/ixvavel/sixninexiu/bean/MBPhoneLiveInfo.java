package com.ixvavel.sixninexiu.bean;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBPhoneLiveInfo extends BaseResultInfo {
    private String imgurl;

    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
