/*
 * Holds the detail page of one anchor video: the anchor, the gift list, fan and praise state, a
 * share link, the video itself and its hot value. AnchorVideoDetailsDatas wraps it under a data
 * key.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AnchorVideoDetailsData implements Serializable {
    private AnchorInfo anchorinfo;
    private List<GiftInfo> giftlist;
    /**
     * isfans is a boolean read by both getIsfans and isIsfans, while praised is an int flag, so
     * the two checks are written differently.
     */
    private boolean isfans;
    private int praised;
    private String shareurl;
    private Video video;
    /**
     * videoHot is text here, unlike the long field of the same name in AnchorVideo.
     */
    private String videoHot;

    public AnchorInfo getAnchorinfo() { return anchorinfo; }
    public void setAnchorinfo(AnchorInfo anchorinfo) { this.anchorinfo = anchorinfo; }
    public List<GiftInfo> getGiftlist() { return giftlist; }
    public void setGiftlist(List<GiftInfo> giftlist) { this.giftlist = giftlist; }
    public boolean getIsfans() { return isfans; }
    public boolean isIsfans() { return isfans; }
    public void setIsfans(boolean isfans) { this.isfans = isfans; }
    public int getPraised() { return praised; }
    public void setPraised(int praised) { this.praised = praised; }
    public String getShareurl() { return shareurl; }
    public void setShareurl(String shareurl) { this.shareurl = shareurl; }
    public Video getVideo() { return video; }
    public void setVideo(Video video) { this.video = video; }
    public String getVideoHot() { return videoHot; }
    public void setVideoHot(String videoHot) { this.videoHot = videoHot; }

    /** The played video; its id is the gift target the page sends to. */
    public static class Video implements Serializable {
        /**
         * id is a long and stays 0 when the key is missing.
         */
        private long id;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
    }
}
