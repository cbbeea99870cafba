/*
 * Holds one notice: title, body, image, link, time and clicked, all as text exactly as received; a
 * missing key leaves null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActivityNotification implements Serializable {
    private String body;
    /**
     * A String rather than a boolean, so checking it means comparing text, and null must be
     * handled.
     */
    private String clicked;
    private String imageUrl;
    private String time;
    private String title;
    private String url;

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public String getClicked() { return clicked; }
    public void setClicked(String clicked) { this.clicked = clicked; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
