/*
 * Holds one entry of a user list: identity and display strings, numeric status values, and two
 * boolean flags. Each accessor reads or writes one field with no checks, so unset strings come
 * back null, ints 0 and flags false.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserListBean implements Serializable {
    private String groupName;
    private int is_live;
    private String nickname;
    private int online;
    private int pendingCount;
    private String portrait;
    private String remark_name;
    private boolean selector;
    private boolean showRemark;
    /**
     * The uid is kept as a String here, unlike the long uid in UserCustomLevel, so compare it with
     * equals, not ==, and convert it before matching a numeric id.
     */
    private String uid;

    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getIs_live() { return is_live; }
    public void setIs_live(int is_live) { this.is_live = is_live; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getOnline() { return online; }
    public void setOnline(int online) { this.online = online; }
    public int getPendingCount() { return pendingCount; }
    public void setPendingCount(int pendingCount) { this.pendingCount = pendingCount; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
    public String getRemark_name() { return remark_name; }
    public void setRemark_name(String remark_name) { this.remark_name = remark_name; }
    /**
     * Both getSelector and isSelector read the same field, so a change to one getter that is not
     * made to the other makes them disagree.
     */
    public boolean getSelector() { return selector; }
    public boolean isSelector() { return selector; }
    public void setSelector(boolean selector) { this.selector = selector; }
    /**
     * Same pairing as for selector: both getters read showRemark.
     */
    public boolean getShowRemark() { return showRemark; }
    public boolean isShowRemark() { return showRemark; }
    public void setShowRemark(boolean showRemark) { this.showRemark = showRemark; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
