/*
 * Models one notification about an anchor or room: sender name and avatar, title, body and time,
 * room identifiers and type, status, a wealth value and a clicked marker, plus a check flag. Gson
 * fills the fields from the same-named keys, and the accessors add no logic.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorNotification implements Serializable {
    private String audice;
    private String avatar;
    private String body;
    /**
     * check is a boolean read through both getCheck and isCheck. It stays false when the key is
     * absent, and setCheck can change it after parsing.
     */
    private boolean check;
    /**
     * clicked is text, not a boolean, so callers compare its string value.
     */
    private String clicked;
    private String hostimage;
    /**
     * messageId is an int, so either a bare or a quoted whole number in the JSON fits, while a
     * missing key leaves 0.
     */
    private int messageId;
    private String name;
    private String room_type;
    private String roomid;
    private String roomtag;
    private String status;
    /**
     * time is stored as text and is not parsed into a date here.
     */
    private String time;
    private String title;
    private String uid;
    private String wealth;

    public String getAudice() { return audice; }
    public void setAudice(String audice) { this.audice = audice; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public boolean getCheck() { return check; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public String getClicked() { return clicked; }
    public void setClicked(String clicked) { this.clicked = clicked; }
    public String getHostimage() { return hostimage; }
    public void setHostimage(String hostimage) { this.hostimage = hostimage; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRoom_type() { return room_type; }
    public void setRoom_type(String room_type) { this.room_type = room_type; }
    public String getRoomid() { return roomid; }
    public void setRoomid(String roomid) { this.roomid = roomid; }
    public String getRoomtag() { return roomtag; }
    public void setRoomtag(String roomtag) { this.roomtag = roomtag; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getWealth() { return wealth; }
    public void setWealth(String wealth) { this.wealth = wealth; }
}
