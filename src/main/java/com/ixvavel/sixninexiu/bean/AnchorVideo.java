/*
 * Describes one anchor video in a list: id, cover image, title, reply and view counts and a hot
 * value, bound by Gson from the same-named keys.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideo implements Serializable {
    private int id;
    private String imageurl;
    private String replynum;
    /**
     * videoHot is a long here, while AnchorVideoDetailsData keeps a field of the same name as
     * text; replynum and viewnum are also text.
     */
    private long videoHot;
    private String video_title;
    private String viewnum;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getReplynum() { return replynum; }
    public void setReplynum(String replynum) { this.replynum = replynum; }
    public long getVideoHot() { return videoHot; }
    public void setVideoHot(long videoHot) { this.videoHot = videoHot; }
    public String getVideo_title() { return video_title; }
    public void setVideo_title(String video_title) { this.video_title = video_title; }
    public String getViewnum() { return viewnum; }
    public void setViewnum(String viewnum) { this.viewnum = viewnum; }
}
