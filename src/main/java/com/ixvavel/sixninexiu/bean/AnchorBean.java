/*
 * Holds one anchor's public card: account and room ids, level and credit, badge, head frame and
 * image, online status, a value string and whether the current user follows them. Gson fills it
 * from the same-named keys.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorBean implements Serializable {
    private String accountid;
    /**
     * anchor_level_show is an int while creditlevel is text, so callers read the two levels
     * differently.
     */
    private int anchor_level_show;
    private String badgeTitle;
    private String creditlevel;
    /**
     * followed is one boolean behind three getters and two setters: getFollowed, isFollowed and
     * isfollow all return it, and setFollowed and setfollow both write it, so every pair stays in
     * step.
     */
    private boolean followed;
    private String headframe;
    private String headimage120;
    private String nickname;
    private String rid;
    private String status;
    private String uid;
    /**
     * value is plain text with no parsing here; its meaning depends on the response that carried
     * it.
     */
    private String value;

    public String getAccountid() { return accountid; }
    public void setAccountid(String accountid) { this.accountid = accountid; }
    public int getAnchor_level_show() { return anchor_level_show; }
    public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
    public String getBadgeTitle() { return badgeTitle; }
    public void setBadgeTitle(String badgeTitle) { this.badgeTitle = badgeTitle; }
    public String getCreditlevel() { return creditlevel; }
    public void setCreditlevel(String creditlevel) { this.creditlevel = creditlevel; }
    public boolean getFollowed() { return followed; }
    public boolean isFollowed() { return followed; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public String getHeadframe() { return headframe; }
    public void setHeadframe(String headframe) { this.headframe = headframe; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isfollow() { return followed; }
    public void setfollow(boolean followed) { this.followed = followed; }
}
