/*
 * One entry of FriendRequestListBean's within3days and ago3days lists: the sender's srcuid,
 * nickname and portrait, a label, a status code, a daylimit count and the addwords strings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendRequestItem implements Serializable {
    /**
     * Instances come from the list elements of FriendRequestListBean, so each field name must
     * match a key inside one list entry.
     */
    private List<String> addwords;
    private int daylimit;
    private String label;
    private String nickname;
    private String portrait;
    private String srcuid;
    /**
     * status and daylimit default to 0 when their keys are absent.
     */
    private int status;

    public List<String> getAddwords() { return addwords; }
    public void setAddwords(List<String> addwords) { this.addwords = addwords; }
    public int getDaylimit() { return daylimit; }
    public void setDaylimit(int daylimit) { this.daylimit = daylimit; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
    public String getSrcuid() { return srcuid; }
    public void setSrcuid(String srcuid) { this.srcuid = srcuid; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
