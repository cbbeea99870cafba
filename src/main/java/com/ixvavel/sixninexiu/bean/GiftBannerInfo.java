/*
 * Describes one banner, the data of GiftBannerInfoBase: an image URL, a title and description, a
 * jumpUrl with a jump_web_type int, and two int codes, showType and type.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GiftBannerInfo implements Serializable {
    private String bannerUrl;
    private String desc;
    private String jumpUrl;
    /**
     * jump_web_type, showType and type are raw int codes with no meaning set in this class; each
     * reads as 0 when its key is absent.
     */
    private int jump_web_type;
    private int showType;
    private String title;
    private int type;

    public String getBannerUrl() { return bannerUrl; }
    public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public int getJump_web_type() { return jump_web_type; }
    public void setJump_web_type(int jump_web_type) { this.jump_web_type = jump_web_type; }
    public int getShowType() { return showType; }
    public void setShowType(int showType) { this.showType = showType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
