/*
 * Holds one family as the family hall shows it, both as an entry in FamilyHallData's list and as
 * its userFamily. It holds an id, name, notice, badge, background, nickname and counts.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FamilyHallInfo implements Serializable {
    private int anchornum;
    private String fbackground;
    private String fbadge;
    /**
     * fid is a String, so numeric ids from the JSON are kept as text and must be compared with
     * equals.
     */
    private String fid;
    private String fname;
    /**
     * The JSON key is exactly fnotic; a field with any other name would stay null.
     */
    private String fnotic;
    /**
     * membernum is a String while anchornum is an int, so only the anchor count can be used as a
     * number without parsing.
     */
    private String membernum;
    private String nickname;

    public int getAnchornum() { return anchornum; }
    public void setAnchornum(int anchornum) { this.anchornum = anchornum; }
    public String getFbackground() { return fbackground; }
    public void setFbackground(String fbackground) { this.fbackground = fbackground; }
    public String getFbadge() { return fbadge; }
    public void setFbadge(String fbadge) { this.fbadge = fbadge; }
    public String getFid() { return fid; }
    public void setFid(String fid) { this.fid = fid; }
    public String getFname() { return fname; }
    public void setFname(String fname) { this.fname = fname; }
    public String getFnotic() { return fnotic; }
    public void setFnotic(String fnotic) { this.fnotic = fnotic; }
    public String getMembernum() { return membernum; }
    public void setMembernum(String membernum) { this.membernum = membernum; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
