package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class LiaoLiaoDynamic implements Serializable {
    private String imageurl;
    private int isvideo;
    private String videourl;

    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public int getIsvideo() { return isvideo; }
    public void setIsvideo(int isvideo) { this.isvideo = isvideo; }
    public String getVideourl() { return videourl; }
    public void setVideourl(String videourl) { this.videourl = videourl; }
}
