/*
 * Holds one entry of a dynamic's photo list: a thumbnail URL with its width and height, a video
 * flag, and a video URL and id.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class DynamicPhotoInfo implements Serializable {
    private String photothumburl;
    /**
     * thumbh and thumbw are 0 when the JSON lacks them, so any ratio taken from them must guard
     * against division by zero.
     */
    private int thumbh;
    private int thumbw;
    private boolean video;
    private String videoUrl;
    private String videoid;

    public String getPhotothumburl() { return photothumburl; }
    public void setPhotothumburl(String photothumburl) { this.photothumburl = photothumburl; }
    public int getThumbh() { return thumbh; }
    public void setThumbh(int thumbh) { this.thumbh = thumbh; }
    public int getThumbw() { return thumbw; }
    public void setThumbw(int thumbw) { this.thumbw = thumbw; }
    /**
     * This boolean getter uses the get prefix, not is. Gson reads the field itself, so the
     * accessor name does not affect parsing.
     */
    public boolean getVideo() { return video; }
    public void setVideo(boolean video) { this.video = video; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoid() { return videoid; }
    public void setVideoid(String videoid) { this.videoid = videoid; }
}
