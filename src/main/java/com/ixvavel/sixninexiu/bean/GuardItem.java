/*
 * Holds one entry of GuardItemInfo.data, filled by Gson from the keys of the same names.
 * Number-like values arrive in two kinds of field. The int fields need whole JSON numbers or
 * numeric strings, or parsing fails. The String fields accept either a JSON number or text as a
 * string. Callers therefore parse the String fields themselves before doing arithmetic with them,
 * and an absent key leaves 0 or null.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GuardItem implements Serializable {
    /**
     * anchor_isplay and guard_status are held as text, so their values are compared with equals,
     * not with == or numeric checks.
     */
    private String anchor_isplay;
    private int anchor_level_show;
    private String anchor_nickname;
    private int creditlevel;
    private int day_exp;
    private int day_incrby_exp;
    private int endtime;
    /**
     * gid, rid, uid and room_type are Strings, so Gson accepts them whether the JSON sends a
     * number or quoted text. GuardInfo keeps gid as an int instead.
     */
    private String gid;
    private String guard_status;
    private String headframe;
    private String headimage;
    /**
     * is_expire and is_over_exp are ints, not booleans, so a JSON true or false here makes Gson
     * throw. A missing key leaves 0.
     */
    private int is_expire;
    private int is_over_exp;
    /**
     * limit_exp and userExp are text, unlike the int day_exp and day_incrby_exp. Comparing "500"
     * against a day_exp of 120 first needs Integer.parseInt, which throws on empty or non-numeric
     * text.
     */
    private String limit_exp;
    private String rid;
    private String room_type;
    private String uid;
    private String userExp;
    private int userExpLevel;

    public String getAnchor_isplay() { return anchor_isplay; }
    public void setAnchor_isplay(String anchor_isplay) { this.anchor_isplay = anchor_isplay; }
    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    public String getAnchor_nickname() { return anchor_nickname; }
    public void setAnchor_nickname(String anchor_nickname) { this.anchor_nickname = anchor_nickname; }
    public int getCreditlevel() { return creditlevel; }
    public void setCreditlevel(int creditlevel) { this.creditlevel = creditlevel; }
    public int getDay_exp() { return day_exp; }
    public void setDay_exp(int day_exp) { this.day_exp = day_exp; }
    public int getDay_incrby_exp() { return day_incrby_exp; }
    public void setDay_incrby_exp(int day_incrby_exp) { this.day_incrby_exp = day_incrby_exp; }
    public int getEndtime() { return endtime; }
    public void setEndtime(int endtime) { this.endtime = endtime; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getGuard_status() { return guard_status; }
    public void setGuard_status(String guard_status) { this.guard_status = guard_status; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getIs_expire() { return is_expire; }
    public void setIs_expire(int is_expire) { this.is_expire = is_expire; }
    public int getIs_over_exp() { return is_over_exp; }
    public void setIs_over_exp(int is_over_exp) { this.is_over_exp = is_over_exp; }
    public String getLimit_exp() { return limit_exp; }
    public void setLimit_exp(String limit_exp) { this.limit_exp = limit_exp; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getRoom_type() { return room_type; }
    public void setRoom_type(String room_type) { this.room_type = room_type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUserExp() { return userExp; }
    public void setUserExp(String userExp) { this.userExp = userExp; }
    public int getUserExpLevel() { return userExpLevel; }
    public void setUserExpLevel(int userExpLevel) { this.userExpLevel = userExpLevel; }
}
