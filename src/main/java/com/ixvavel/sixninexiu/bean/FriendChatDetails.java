/*
 * Carries the details shown for one chat partner as a single DataBean: identity strings, counters,
 * int flags, two remark names and a video domain and flow pair. Gson fills the fields straight
 * from the JSON keys, so the getters and setters play no part in parsing and serve only the rest
 * of the app.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendChatDetails extends BaseBean<FriendChatDetails.DataBean> {
    /**
     * Field names are the wire keys, snake_case and camelCase mixed; renaming any one of them,
     * even to tidy it, stops that key from being read and leaves the field at its default.
     */
    public static class DataBean implements Serializable {
        private String accountid;
        private int anchor;
        /**
         * at_room is the only long here, so a value beyond the int range still fits; rid and
         * room_type are plain int.
         */
        private long at_room;
        /**
         * fansNum and followNum are Strings, not numbers, so any arithmetic on them needs a parse
         * first.
         */
        private String fansNum;
        private String followNum;
        private int is_anchor;
        private int is_friend;
        private int isplay;
        /**
         * The accessor pair for this field breaks the getX pattern: the getter is
         * isSendVoiceMessage() and returns int, the setter is setSendVoiceMessage; Gson still uses
         * the key isSendVoiceMessage because it reads the field itself.
         */
        private int isSendVoiceMessage;
        private String nickname;
        private int online_status;
        private String portrait;
        /**
         * remark_name and self_remark_name are two separate remark strings; both stay null when
         * absent.
         */
        private String remark_name;
        private int rid;
        private int room_type;
        private String self_remark_name;
        private String uid;
        private String video_domain;
        private String video_flow;
        private int wealthlevel;

        public String getAccountid() { return accountid; }
        public void setAccountid(String accountid) { this.accountid = accountid; }
        public int getAnchor() { return anchor; }
        public void setAnchor(int anchor) { this.anchor = anchor; }
        public long getAt_room() { return at_room; }
        public void setAt_room(long at_room) { this.at_room = at_room; }
        public String getFansNum() { return fansNum; }
        public void setFansNum(String fansNum) { this.fansNum = fansNum; }
        public String getFollowNum() { return followNum; }
        public void setFollowNum(String followNum) { this.followNum = followNum; }
        public int getIs_anchor() { return is_anchor; }
        public void setIs_anchor(int is_anchor) { this.is_anchor = is_anchor; }
        public int getIs_friend() { return is_friend; }
        public void setIs_friend(int is_friend) { this.is_friend = is_friend; }
        public int getIsplay() { return isplay; }
        public void setIsplay(int isplay) { this.isplay = isplay; }
        public int isSendVoiceMessage() { return isSendVoiceMessage; }
        public void setSendVoiceMessage(int isSendVoiceMessage) { this.isSendVoiceMessage = isSendVoiceMessage; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getOnline_status() { return online_status; }
        public void setOnline_status(int online_status) { this.online_status = online_status; }
        public String getPortrait() { return portrait; }
        public void setPortrait(String portrait) { this.portrait = portrait; }
        public String getRemark_name() { return remark_name; }
        public void setRemark_name(String remark_name) { this.remark_name = remark_name; }
        public int getRid() { return rid; }
        public void setRid(int rid) { this.rid = rid; }
        public int getRoom_type() { return room_type; }
        public void setRoom_type(int room_type) { this.room_type = room_type; }
        public String getSelf_remark_name() { return self_remark_name; }
        public void setSelf_remark_name(String self_remark_name) { this.self_remark_name = self_remark_name; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getVideo_domain() { return video_domain; }
        public void setVideo_domain(String video_domain) { this.video_domain = video_domain; }
        public String getVideo_flow() { return video_flow; }
        public void setVideo_flow(String video_flow) { this.video_flow = video_flow; }
        public int getWealthlevel() { return wealthlevel; }
        public void setWealthlevel(int wealthlevel) { this.wealthlevel = wealthlevel; }
    }
}
