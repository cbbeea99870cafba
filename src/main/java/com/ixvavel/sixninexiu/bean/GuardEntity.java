/*
 * Holds one entry for an account with a uid, nickname, level, wealth, badges and online data, each
 * behind a plain getter and setter with no other logic.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GuardEntity implements Serializable {
    /**
     * exp is text while level and wealthlevel are ints, so any arithmetic on exp needs parsing
     * that can fail on null or non-numeric text.
     */
    private String exp;
    private String fbadge;
    private int gid;
    private String headimage;
    private int level;
    private String nickname;
    private String noble_badge;
    /**
     * online and gid read 0 when missing, the same as an explicit 0.
     */
    private int online;
    private String uid;
    /**
     * A long, so totals past 2,147,483,647 still parse; the int fields beside it would throw on
     * such a number.
     */
    private long wealth;
    private int wealthlevel;

    public String getExp() { return exp; }
    public void setExp(String exp) { this.exp = exp; }
    public String getFbadge() { return fbadge; }
    public void setFbadge(String fbadge) { this.fbadge = fbadge; }
    public int getGid() { return gid; }
    public void setGid(int gid) { this.gid = gid; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNoble_badge() { return noble_badge; }
    public void setNoble_badge(String noble_badge) { this.noble_badge = noble_badge; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public long getWealth() { return wealth; }
    public void setWealth(long wealth) { this.wealth = wealth; }
    public int getWealthlevel() { return wealthlevel; }
    public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
}
