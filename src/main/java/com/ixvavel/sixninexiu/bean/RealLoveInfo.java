/*
 * Holds the true-love data between the user and an anchor: the anchor's avatar, nickname and
 * badge, point total, month rank and fan count, a style code, membership flag, a recordStatus
 * string, the user's own figures in UserDataBean, and whether coins can pay. DataBean is
 * BaseBean's payload; its fields sit in two blocks, which does not matter to Gson because it maps
 * by name, not declaration order.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RealLoveInfo extends BaseBean<RealLoveInfo.DataBean> {
    public static class DataBean implements Serializable {
        private String anchorHeadimage;
        private String anchorNickname;
        private String badge;
        /**
         * points here is a long while UserDataBean.points is an int, so only this one accepts
         * values above 2147483647.
         */
        private long points;
        private int monthrank;
        private int fans;
        private int loveTagStyle;

        public String getAnchorHeadimage() { return anchorHeadimage; }
        public void setAnchorHeadimage(String anchorHeadimage) { this.anchorHeadimage = anchorHeadimage; }
        public String getAnchorNickname() { return anchorNickname; }
        public void setAnchorNickname(String anchorNickname) { this.anchorNickname = anchorNickname; }
        public String getBadge() { return badge; }
        public void setBadge(String badge) { this.badge = badge; }
        public long getPoints() { return points; }
        public void setPoints(long points) { this.points = points; }
        public int getMonthrank() { return monthrank; }
        public void setMonthrank(int monthrank) { this.monthrank = monthrank; }
        public int getFans() { return fans; }
        public void setFans(int fans) { this.fans = fans; }
        public int getLoveTagStyle() { return loveTagStyle; }
        public void setLoveTagStyle(int loveTagStyle) { this.loveTagStyle = loveTagStyle; }

        /**
         * isTrueLove is a primitive boolean, so a missing key reads as false; its getter is named
         * isIsTrueLove.
         */
        private boolean isTrueLove;
        private String recordStatus;
        private UserDataBean userData;
        private boolean canPayByCoin;

        public boolean isIsTrueLove() { return isTrueLove; }
        public void setIsTrueLove(boolean isTrueLove) { this.isTrueLove = isTrueLove; }
        public String getRecordStatus() { return recordStatus; }
        public void setRecordStatus(String recordStatus) { this.recordStatus = recordStatus; }
        public UserDataBean getUserData() { return userData; }
        public void setUserData(UserDataBean userData) { this.userData = userData; }
        /**
         * canPayByCoin() does not follow the get or is naming, so tools that find properties by
         * bean naming miss it; Gson is unaffected because it reads fields directly.
         */
        public boolean canPayByCoin() { return canPayByCoin; }
        public void setCanPayByCoin(boolean canPayByCoin) { this.canPayByCoin = canPayByCoin; }

        /**
         * The user's own figures: love level, points and the points value for the next level, week
         * rank, an expiry, an open count and accompanying days, each 0 or null when missing.
         */
        public static class UserDataBean implements Serializable {
            private String headimage;
            private int loveLevel;
            private int points;
            private int nextlevelpoints;
            private int weekrank;
            /**
             * expire is a long, so a large timestamp fits without overflow.
             */
            private long expire;
            private int opencount;
            private int accompanydays;

            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public int getLoveLevel() { return loveLevel; }
            public void setLoveLevel(int loveLevel) { this.loveLevel = loveLevel; }
            public int getPoints() { return points; }
            public void setPoints(int points) { this.points = points; }
            public int getNextlevelpoints() { return nextlevelpoints; }
            public void setNextlevelpoints(int nextlevelpoints) { this.nextlevelpoints = nextlevelpoints; }
            public int getWeekrank() { return weekrank; }
            public void setWeekrank(int weekrank) { this.weekrank = weekrank; }
            public long getExpire() { return expire; }
            public void setExpire(long expire) { this.expire = expire; }
            public int getOpencount() { return opencount; }
            public void setOpencount(int opencount) { this.opencount = opencount; }
            public int getAccompanydays() { return accompanydays; }
            public void setAccompanydays(int accompanydays) { this.accompanydays = accompanydays; }
        }
    }
}
