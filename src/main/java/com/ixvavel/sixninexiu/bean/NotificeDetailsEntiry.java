/*
 * Stores the fields of one notification entry, mixing strings and ints, with a getter and setter
 * for each and no validation. rid and uid are strings while roomType, msgtype, landingPage,
 * action_type and stat_id are ints. When keys are absent, the string fields read null and the int
 * fields read 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class NotificeDetailsEntiry implements Serializable {
    /**
     * Field names keep the JSON key spelling, including underscores. Renaming one without changing
     * the key breaks its mapping and leaves the field at its default.
     */
    private int action_type;
    private String content;
    /**
     * extra is kept as a raw string, so the caller must parse any structure inside it.
     */
    private String extra;
    private int landingPage;
    private int msgtype;
    private String rid;
    private int roomType;
    private String stat;
    private int stat_id;
    private String text;
    private String title;
    private String uid;
    private String url;

    public int getAction_type() { return action_type; }
    public void setAction_type(int action_type) { this.action_type = action_type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getLandingPage() { return landingPage; }
    public void setLandingPage(int landingPage) { this.landingPage = landingPage; }
    public int getMsgtype() { return msgtype; }
    public void setMsgtype(int msgtype) { this.msgtype = msgtype; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getRoomType() { return roomType; }
    public void setRoomType(int roomType) { this.roomType = roomType; }
    public String getStat() { return stat; }
    public void setStat(String stat) { this.stat = stat; }
    public int getStat_id() { return stat_id; }
    public void setStat_id(int stat_id) { this.stat_id = stat_id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
