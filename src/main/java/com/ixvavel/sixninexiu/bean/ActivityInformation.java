/*
 * Describes one activity shown as a banner. Besides its JSON fields it implements IBanner, and the
 * type field answers IBanner's getType, so banner code can handle it next to other IBanner items.
 * The fields cover images, room and tab targets, open modes, web view and title bar settings and
 * generation counters; they are only stored, and nothing here acts on them. When their keys are
 * absent, int and boolean fields default to 0 and false, and the one Integer field, dan, to null.
 */
package com.ixvavel.sixninexiu.bean;

import com.ixvavel.sixninexiu.view.banner.live.IBanner;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class ActivityInformation implements Serializable, IBanner {
    /**
     * activityId is text while id is an int; they are separate keys and nothing here keeps them in
     * step.
     */
    private String activityId;
    private String activity_name;
    private int activity_type;
    private String bannerUrl;
    /**
     * A missing width or height stays 0, so any aspect ratio taken from these must guard against
     * dividing by 0.
     */
    private int activityWidth;
    private int activityHeight;
    private int curGeneration;
    /**
     * Boxed so a missing dan is null; unboxing it without a check throws NullPointerException.
     */
    private Integer dan;
    private int id;
    private int imageTintColorId;
    private int newOpenType;
    private int openType;
    private String posterbg;
    private String posterurl;
    /**
     * Kept as text, unlike focus_rid in AdvertiseInfo, which is a long.
     */
    private String rid;
    private boolean showTitle;
    private int tab_id;
    private int titleBackcolorId;
    private int titleColorId;
    private boolean titleRightIsShow;
    private int titleRightType;
    private int titleRoundSize;
    private int totalGeneration;
    private int type;
    private int webViewHeight;
    /**
     * subType is text while type is an int; they are separate keys.
     */
    private String subType;

    public String getActivityId() { return activityId; }
    public void setActivityId(String activityId) { this.activityId = activityId; }
    public String getActivity_name() { return activity_name; }
    public void setActivity_name(String activity_name) { this.activity_name = activity_name; }
    public int getActivity_type() { return activity_type; }
    public void setActivity_type(int activity_type) { this.activity_type = activity_type; }
    public String getBannerUrl() { return bannerUrl; }
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public int getActivityWidth() { return activityWidth; }
    public void setActivityWidth(int activityWidth) { this.activityWidth = activityWidth; }
    public int getActivityHeight() { return activityHeight; }
    public void setActivityHeight(int activityHeight) { this.activityHeight = activityHeight; }
    public int getCurGeneration() { return curGeneration; }
    public void setCurGeneration(int curGeneration) { this.curGeneration = curGeneration; }
    public Integer getDan() { return dan; }
    public void setDan(Integer dan) { this.dan = dan; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getImageTintColorId() { return imageTintColorId; }
    public void setImageTintColorId(int imageTintColorId) { this.imageTintColorId = imageTintColorId; }
    public int getNewOpenType() { return newOpenType; }
    public void setNewOpenType(int newOpenType) { this.newOpenType = newOpenType; }
    public int getOpenType() { return openType; }
    public void setOpenType(int openType) { this.openType = openType; }
    public String getPosterbg() { return posterbg; }
    public void setPosterbg(String posterbg) { this.posterbg = posterbg; }
    public String getPosterurl() { return posterurl; }
    public void setPosterurl(String posterurl) { this.posterurl = posterurl; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    /**
     * getShowTitle and isShowTitle return the same field, so code using either naming convention
     * sees one value.
     */
    public boolean getShowTitle() { return showTitle; }
    public boolean isShowTitle() { return showTitle; }
    public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public int getTab_id() { return tab_id; }
    public void setTab_id(int tab_id) { this.tab_id = tab_id; }
    public int getTitleBackcolorId() { return titleBackcolorId; }
    public void setTitleBackcolorId(int titleBackcolorId) { this.titleBackcolorId = titleBackcolorId; }
    public int getTitleColorId() { return titleColorId; }
    public void setTitleColorId(int titleColorId) { this.titleColorId = titleColorId; }
    /**
     * Same pairing as showTitle: two getters, one field.
     */
    public boolean getTitleRightIsShow() { return titleRightIsShow; }
    public boolean isTitleRightIsShow() { return titleRightIsShow; }
    public void setTitleRightIsShow(boolean titleRightIsShow) { this.titleRightIsShow = titleRightIsShow; }
    public int getTitleRightType() { return titleRightType; }
    public void setTitleRightType(int titleRightType) { this.titleRightType = titleRightType; }
    public int getTitleRoundSize() { return titleRoundSize; }
    public void setTitleRoundSize(int titleRoundSize) { this.titleRoundSize = titleRoundSize; }
    public int getTotalGeneration() { return totalGeneration; }
    public void setTotalGeneration(int totalGeneration) { this.totalGeneration = totalGeneration; }
    /**
     * Implements IBanner's getType, so callers that see this object only as an IBanner read this
     * field.
     */
    @Override
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getWebViewHeight() { return webViewHeight; }
    public void setWebViewHeight(int webViewHeight) { this.webViewHeight = webViewHeight; }
    public String getSubType() { return subType; }
    public void setSubType(String subType) { this.subType = subType; }
}
