package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class TrueLoveAnchor implements Serializable {
    private int data;

    public int getData() { return data; }
    public void setData(int data) { this.data = data; }

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
            private String badgeTitle;
            private long expire;
            private int is_expire;
            private int is_rep;
            private int loveLevel;
            private int loveTagStyle;
            private String nickname;
            private String rid;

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
        }
    }
}
