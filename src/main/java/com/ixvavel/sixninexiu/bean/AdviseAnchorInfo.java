/*
 * Describes one recommended anchor entry: identity, images, follow flag, room fields, a nested tag
 * object and a viewer count, all bound by Gson through the same-named keys. Getters and setters
 * only read and write the fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AdviseAnchorInfo implements Serializable {
    /**
     * The int fields flowcardId, isfollow and tagId stay 0 when their key is missing, so a real 0
     * cannot be told apart from an absent value.
     */
    private int flowcardId;
    private String headimage;
    private String headimage120;
    private String identityLabelName;
    /**
     * isfollow is an int flag rather than a boolean, so callers compare it with a number.
     */
    private int isfollow;
    /**
     * mainTag is a nested object that Gson parses into SubLabelsAnchor; it stays null when the key
     * is missing.
     */
    private SubLabelsAnchor mainTag;
    private String nickname;
    private String phonehallposter;
    private String rid;
    private String room_type;
    private String status;
    private int tagId;
    private String uid;
    /**
     * usercount is kept as text, so any arithmetic or sorting by it needs the caller to parse it
     * first.
     */
    private String usercount;

    public int getFlowcardId() { return flowcardId; }
    public void setFlowcardId(int flowcardId) { this.flowcardId = flowcardId; }
    public String getHeadimage() { return headimage; }
    public void setHeadimage(String headimage) { this.headimage = headimage; }
    public String getHeadimage120() { return headimage120; }
    public void setHeadimage120(String headimage120) { this.headimage120 = headimage120; }
    public String getIdentityLabelName() { return identityLabelName; }
    public void setIdentityLabelName(String identityLabelName) { this.identityLabelName = identityLabelName; }
    public int getIsfollow() { return isfollow; }
    public void setIsfollow(int isfollow) { this.isfollow = isfollow; }
    public SubLabelsAnchor getMainTag() { return mainTag; }
    public void setMainTag(SubLabelsAnchor mainTag) { this.mainTag = mainTag; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhonehallposter() { return phonehallposter; }
    public void setPhonehallposter(String phonehallposter) { this.phonehallposter = phonehallposter; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getRoom_type() { return room_type; }
    public void setRoom_type(String room_type) { this.room_type = room_type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getTagId() { return tagId; }
    public void setTagId(int tagId) { this.tagId = tagId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUsercount() { return usercount; }
    public void setUsercount(String usercount) { this.usercount = usercount; }
}
