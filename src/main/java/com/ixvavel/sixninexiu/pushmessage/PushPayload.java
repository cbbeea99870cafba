/*
 * Plain holder for one push message's fields with getters and setters and no other logic; strings
 * start null and roomType starts at 0 until set.
 */
package com.ixvavel.sixninexiu.pushmessage;

public class PushPayload {
    private String type;
    private String title;
    private String content;
    private String image;
    /**
     * Kept as raw text; nothing here parses it.
     */
    private String extra;

    /**
     * A primitive, so an unset room type reads as 0, not null.
     */
    private int roomType;

    private String url;
    private String stat;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getStat() {
        return stat;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }
}
