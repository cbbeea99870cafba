/*
 * Holds a title, content text, an image string and a URL for a share, plus an int playType. Gson
 * fills each from the JSON key of the same name.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ShareInfo implements Serializable {
    private String content;
    private String image;
    /**
     * Only int field here. It is 0 when the JSON leaves it out.
     */
    private int playType;
    private String title;
    private String url;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getPlayType() { return playType; }
    public void setPlayType(int playType) { this.playType = playType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
