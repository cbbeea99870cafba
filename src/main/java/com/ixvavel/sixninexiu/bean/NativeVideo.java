/*
 * Carries one video's text, image and link fields as strings plus a numeric videoid, with one
 * getter and setter per field and no logic between them. Nothing ties the fields together, so each
 * may be set or left null on its own.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NativeVideo implements Serializable {
    private String authorHeadUrl;
    private String content;
    /**
     * h and w are stored as strings, so any use as numbers needs parsing, and the caller must
     * handle a failed parse.
     */
    private String h;
    /**
     * image and imageUrl, url and videoUrl, and title and videoTitle are separate fields with no
     * syncing, so setting one leaves its pair unchanged.
     */
    private String image;
    private String imageUrl;
    private String nativeEncordPath;
    private String nickName;
    private String title;
    private String url;
    private String videoIndex;
    private String videoTitle;
    private String videoUrl;
    /**
     * videoid is the only int field; it reads 0 when the JSON has no such key.
     */
    private int videoid;
    private String w;

    public String getAuthorHeadUrl() { return authorHeadUrl; }
    public void setAuthorHeadUrl(String authorHeadUrl) { this.authorHeadUrl = authorHeadUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getH() { return h; }
    public void setH(String h) { this.h = h; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getNativeEncordPath() { return nativeEncordPath; }
    public void setNativeEncordPath(String nativeEncordPath) { this.nativeEncordPath = nativeEncordPath; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideoIndex() { return videoIndex; }
    public void setVideoIndex(String videoIndex) { this.videoIndex = videoIndex; }
    public String getVideoTitle() { return videoTitle; }
    public void setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public int getVideoid() { return videoid; }
    public void setVideoid(int videoid) { this.videoid = videoid; }
    public String getW() { return w; }
    public void setW(String w) { this.w = w; }
}
