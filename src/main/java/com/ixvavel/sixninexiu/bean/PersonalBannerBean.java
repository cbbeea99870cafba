/*
 * Carries the data a personal page banner shows: anchor and user levels, a fan name, fan image and
 * fan description, the live name, an avatar, a seeDan sub-object and two int codes. Gson writes
 * the private fields by reflection without calling the setters, and any key absent from the JSON
 * leaves its field at 0 or null, so readers must allow null strings and a null seeDan.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PersonalBannerBean implements Serializable {
    private int anchor_level_show;
    private String fansDesc;
    private String fansImg;
    private String fansNickname;
    private String head;
    private int level;
    private String liveName;
    /**
     * Java serialization of a banner succeeds only if SeeDanBean is itself Serializable or this
     * field is null; otherwise writing the object throws NotSerializableException.
     */
    private SeeDanBean seeDan;
    private int showStatus;
    private int type;

    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    public String getFansDesc() { return fansDesc; }
    public void setFansDesc(String fansDesc) { this.fansDesc = fansDesc; }
    public String getFansImg() { return fansImg; }
    public void setFansImg(String fansImg) { this.fansImg = fansImg; }
    public String getFansNickname() { return fansNickname; }
    public void setFansNickname(String fansNickname) { this.fansNickname = fansNickname; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getLiveName() { return liveName; }
    public void setLiveName(String liveName) { this.liveName = liveName; }
    public SeeDanBean getSeeDan() { return seeDan; }
    public void setSeeDan(SeeDanBean seeDan) { this.seeDan = seeDan; }
    public int getShowStatus() { return showStatus; }
    public void setShowStatus(int showStatus) { this.showStatus = showStatus; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
