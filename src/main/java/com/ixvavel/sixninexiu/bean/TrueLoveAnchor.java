/*
 * Maps an answer whose data part carries an openstatus string and a list of entries. Each entry
 * has a nickname, string rid and uid, head image and frame, a badge title, love level and tag
 * style, several int point counters, and an expiry both as a long and as text. Gson fills the
 * whole tree, and every nested type is static and Serializable.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TrueLoveAnchor implements Serializable {
    /**
     * data stays null when the answer has no data key, so reaching the list takes two null checks:
     * one for data and one for its list.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Other beans here, such as SvgGiftDownBean and TrueLoveTaskResult, also declare a nested
     * DataBean. Write it as TrueLoveAnchor.DataBean when several are in scope.
     */
    public static class DataBean implements Serializable {
        /**
         * openstatus is text, so test it with equals against a string, not with == or as a number.
         */
        private String openstatus;
        private List<ListBean> list;

        public String getOpenstatus() { return openstatus; }
        public void setOpenstatus(String openstatus) { this.openstatus = openstatus; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        public static class ListBean implements Serializable {
            private String badgeTitle;
            /**
             * expire and expireStr come from separate keys and are filled independently. Nothing
             * here derives one from the other, so an object built by hand needs both set.
             */
            private long expire;
            private int is_expire;
            private int is_rep;
            private int loveLevel;
            private int loveTagStyle;
            private String nickname;
            /**
             * rid and uid are strings here, while UserBase.getUid() returns a long, so matching an
             * entry to a user needs a conversion. "123".equals(123L) is false, whereas
             * Long.parseLong("123") == 123L holds.
             */
            private String rid;
            private String uid;
            private String headframe;
            private String headimage;
            private int status;
            /**
             * points, love_chg_range, day_points and max_points are plain ints with no relation
             * enforced between them. A missing key leaves 0, and a non-numeric value makes Gson
             * fail the whole parse.
             */
            private int points;
            private int love_chg_range;
            private int day_points;
            private int max_points;
            private String expireStr;

            public String getBadgeTitle() { return badgeTitle; }
            public void setBadgeTitle(String badgeTitle) { this.badgeTitle = badgeTitle; }
            public long getExpire() { return expire; }
            public void setExpire(long expire) { this.expire = expire; }
            public int getIs_expire() { return is_expire; }
            public void setIs_expire(int is_expire) { this.is_expire = is_expire; }
            public int getIs_rep() { return is_rep; }
            public void setIs_rep(int is_rep) { this.is_rep = is_rep; }
            public int getLoveLevel() { return loveLevel; }
            public void setLoveLevel(int loveLevel) { this.loveLevel = loveLevel; }
            public int getLoveTagStyle() { return loveTagStyle; }
            public void setLoveTagStyle(int loveTagStyle) { this.loveTagStyle = loveTagStyle; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getRid() { return rid; }
            public void setRid(String rid) { this.rid = rid; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getHeadframe() { return headframe; }
            public void setHeadframe(String headframe) { this.headframe = headframe; }
            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public int getStatus() { return status; }
            public void setStatus(int status) { this.status = status; }
            public int getPoints() { return points; }
            public void setPoints(int points) { this.points = points; }
            public int getLove_chg_range() { return love_chg_range; }
            public void setLove_chg_range(int love_chg_range) { this.love_chg_range = love_chg_range; }
            public int getDay_points() { return day_points; }
            public void setDay_points(int day_points) { this.day_points = day_points; }
            public int getMax_points() { return max_points; }
            public void setMax_points(int max_points) { this.max_points = max_points; }
            public String getExpireStr() { return expireStr; }
            public void setExpireStr(String expireStr) { this.expireStr = expireStr; }
        }
    }
}
