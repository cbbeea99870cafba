/*
 * Carries the data of a voice token answer inside a BaseBean: endTime, the user's headimage and
 * nickname, myMoney, vipMoney, vipUid and isStealth, filled by Gson by field name. Every number is
 * an int, so a missing key reads as 0.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class VoiceTokenResult extends BaseBean<VoiceTokenResult.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * An int, so Gson throws on a JSON number outside the int range, such as a millisecond
         * time, instead of cutting it down.
         */
        private int endTime;
        private String headimage;
        private int myMoney;
        private String nickname;
        private int vipMoney;
        private int vipUid;
        private int isStealth;

        public int getEndTime() { return endTime; }
        public void setEndTime(int endTime) { this.endTime = endTime; }
        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public int getMyMoney() { return myMoney; }
        public void setMyMoney(int myMoney) { this.myMoney = myMoney; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getVipMoney() { return vipMoney; }
        public void setVipMoney(int vipMoney) { this.vipMoney = vipMoney; }
        public int getVipUid() { return vipUid; }
        public void setVipUid(int vipUid) { this.vipUid = vipUid; }
        public int getIsStealth() { return isStealth; }
        public void setIsStealth(int isStealth) { this.isStealth = isStealth; }
    }
}
