/*
 * Carries one room-wide upgrade notice: who upgraded, in which room, to what grade and type, plus
 * a background image and a jump flag, all filled by Gson from the same-named keys.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AllRoomUpgradeBean implements Serializable {
    /**
     * _jump is an int, so a missing key reads as 0.
     */
    private int _jump;
    private String app_bg_url;
    private int grade;
    private String nickname;
    private String rid;
    private int type;
    private String uid;
    private String vip_name;

    public int get_jump() { return _jump; }
    /**
     * is_jump returns the same int as get_jump because both read _jump, so a change made through
     * set_jump shows in either.
     */
    public int is_jump() { return _jump; }
    public void set_jump(int _jump) { this._jump = _jump; }
    public String getApp_bg_url() { return app_bg_url; }
    public void setApp_bg_url(String app_bg_url) { this.app_bg_url = app_bg_url; }
    public int getGrade() { return grade; }
    public void setGrade(int grade) { this.grade = grade; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getVip_name() { return vip_name; }
    public void setVip_name(String vip_name) { this.vip_name = vip_name; }
}
