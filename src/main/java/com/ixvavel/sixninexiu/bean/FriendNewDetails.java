/*
 * Carries a profile for one user in a single DataBean, with the same identity, count and level
 * fields as FriendChatDetails plus an addwords list and a status int, and none of the room or
 * video fields.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendNewDetails extends BaseBean<FriendNewDetails.DataBean> {
    public static class DataBean implements Serializable {
        private String accountid;
        /**
         * addwords is a list of strings; a missing key leaves it null rather than empty, so it
         * needs a check before size() or iteration.
         */
        private List<String> addwords;
        private int anchor;
        /**
         * As in FriendChatDetails, fansNum and followNum arrive as text while anchor and
         * wealthlevel are ints.
         */
        private String fansNum;
        private String followNum;
        private String nickname;
        private String portrait;
        /**
         * status is a raw int code with no meaning defined in this class; when absent it reads as
         * 0.
         */
        private int status;
        private String uid;
        private int wealthlevel;

        public String getAccountid() { return accountid; }
        public void setAccountid(String accountid) { this.accountid = accountid; }
        public List<String> getAddwords() { return addwords; }
        public void setAddwords(List<String> addwords) { this.addwords = addwords; }
        public int getAnchor() { return anchor; }
        public void setAnchor(int anchor) { this.anchor = anchor; }
        public String getFansNum() { return fansNum; }
        public void setFansNum(String fansNum) { this.fansNum = fansNum; }
        public String getFollowNum() { return followNum; }
        public void setFollowNum(String followNum) { this.followNum = followNum; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getPortrait() { return portrait; }
        public void setPortrait(String portrait) { this.portrait = portrait; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public int getWealthlevel() { return wealthlevel; }
        public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
    }
}
