/*
 * Parses a followed-anchor list response. BaseBean carries the list, and each entry is the nested
 * AnchorInfo, holding identity, levels, live title, signature, status and several int flags. Gson
 * fills each entry from the same-named keys.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AttentionAnchorBean extends BaseBean<List<AttentionAnchorBean.AnchorInfo>> {
    /**
     * This nested AnchorInfo shadows the package's AnchorInfo inside this class, so the BaseBean
     * type argument and any unqualified AnchorInfo here mean the nested one;
     * AttentionAnchorNewBean uses the package type instead. It is static, so Gson builds it
     * without an outer instance.
     */
    public static class AnchorInfo implements Serializable {
        private int anchor;
        private int anchor_level_show;
        /**
         * creditlevel is an int here, while AnchorBean stores a field of the same name as text.
         */
        private int creditlevel;
        private String headimage;
        /**
         * isLiveRemind, is_love and isfollow are int flags, not booleans, and each reads 0 when
         * its key is missing.
         */
        private int isLiveRemind;
        private int is_love;
        private int isfollow;
        private String mobilelivetitle;
        private String nickname;
        private String rid;
        private String signature;
        /**
         * status is text and is not interpreted here.
         */
        private String status;
        private String uid;
        private int wealthlevel;

        public int getAnchor() { return anchor; }
        public void setAnchor(int anchor) { this.anchor = anchor; }
        public int getAnchor_level_show() { return anchor_level_show; }
        public void setAnchor_level_show(int anchor_level_show) { this.anchor_level_show = anchor_level_show; }
        public int getCreditlevel() { return creditlevel; }
        public void setCreditlevel(int creditlevel) { this.creditlevel = creditlevel; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public int getIsLiveRemind() { return isLiveRemind; }
        public void setIsLiveRemind(int isLiveRemind) { this.isLiveRemind = isLiveRemind; }
        public int getIs_love() { return is_love; }
        public void setIs_love(int is_love) { this.is_love = is_love; }
        public int getIsfollow() { return isfollow; }
        public void setIsfollow(int isfollow) { this.isfollow = isfollow; }
        public String getMobilelivetitle() { return mobilelivetitle; }
        public void setMobilelivetitle(String mobilelivetitle) { this.mobilelivetitle = mobilelivetitle; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getRid() { return rid; }
        public void setRid(String rid) { this.rid = rid; }
        public String getSignature() { return signature; }
        public void setSignature(String signature) { this.signature = signature; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public int getWealthlevel() { return wealthlevel; }
        public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
    }
}
