package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideoDetailsData implements Serializable {
    private AttentionAnchorBean.AnchorInfo anchorinfo;
    private List<GiftInfo> giftlist;
    private boolean isfans;
    private int praised;
    private String shareurl;
    private String video;
    private String videoHot;

    public AttentionAnchorBean.AnchorInfo getAnchorinfo() { return anchorinfo; }
    public void setAnchorinfo(AttentionAnchorBean.AnchorInfo anchorinfo) { this.anchorinfo = anchorinfo; }
    public List<GiftInfo> getGiftlist() { return giftlist; }
    public void setGiftlist(List<GiftInfo> giftlist) { this.giftlist = giftlist; }
    public boolean getIsfans() { return isfans; }
    public boolean isIsfans() { return isfans; }
    public void setIsfans(boolean isfans) { this.isfans = isfans; }
    public int getPraised() { return praised; }
    public void setPraised(int praised) { this.praised = praised; }
    public String getShareurl() { return shareurl; }
    public void setShareurl(String shareurl) { this.shareurl = shareurl; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public String getVideoHot() { return videoHot; }
    public void setVideoHot(String videoHot) { this.videoHot = videoHot; }
}
