/*
 * Holds a family's display data from the server: names, badge, background, avatar, level, and
 * member and anchor counts. Gson fills each from the key of the same name.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class Family implements Serializable {
    /**
     * anchornum and level are ints, while membernum is a String. The member count therefore keeps
     * the JSON text and needs parsing before any arithmetic.
     */
    private int anchornum;
    private String avatar;
    private String fbackground;
    private String fbadge;
    private String fname;
    /**
     * A String here, unlike the int identity in Dynamic, so both a JSON number and text parse into
     * it.
     */
    private String identity;
    private int level;
    private String membernum;
    private String nickname;

    public int getAnchornum() { return anchornum; }
    public void setAnchornum(int anchornum) { this.anchornum = anchornum; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getFbackground() { return fbackground; }
    public void setFbackground(String fbackground) { this.fbackground = fbackground; }
    public String getFbadge() { return fbadge; }
    public void setFbadge(String fbadge) { this.fbadge = fbadge; }
    public String getFname() { return fname; }
    public void setFname(String fname) { this.fname = fname; }
    public String getIdentity() { return identity; }
    public void setIdentity(String identity) { this.identity = identity; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getMembernum() { return membernum; }
    public void setMembernum(String membernum) { this.membernum = membernum; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
