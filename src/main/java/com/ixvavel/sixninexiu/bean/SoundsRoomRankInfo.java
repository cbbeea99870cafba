/*
 * Puts a list of user rows in BaseBean's data slot. Each row holds a head image, an int follow
 * flag, a nickname, a long outtime, a rid and a uid.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SoundsRoomRankInfo extends BaseBean<List<SoundsRoomRankInfo.DataBean>> {
    /**
     * Nested static class, so Gson can create it without an outer instance.
     */
    public static class DataBean implements Serializable {
        private String headimage;
        /**
         * An int flag. Gson leaves 0 when the key is missing.
         */
        private int isFollow;
        private String nickname;
        /**
         * outtime is a long, so values past int range parse without overflow.
         */
        private long outtime;
        /**
         * rid and uid are Strings and accept quoted or numeric JSON.
         */
        private String rid;
        private String uid;

        public String getHeadimage() { return headimage; }
        public void setHeadimage(String headimage) { this.headimage = headimage; }
        public int getIsFollow() { return isFollow; }
        public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public long getOuttime() { return outtime; }
        public void setOuttime(long outtime) { this.outtime = outtime; }
        public String getRid() { return rid; }
        public void setRid(String rid) { this.rid = rid; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
    }
}
