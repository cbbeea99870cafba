/*
 * The outer class has no fields of its own. It only groups two nested holders, DataBean and
 * GiftBean, which are parsed on their own. Both carry an int gid and a name.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class StarWishBannerBean implements Serializable {

    /**
     * Holds a gid, a show flag, a name and two more strings. It is Serializable, so it can be
     * written apart from any outer object.
     */
    public static class DataBean implements Serializable {
        private int gid;
        private int is_show_vip;
        private String name;
        /**
         * vipCount is a String while GiftBean's count is an int. Code that compares the two must
         * parse this one first.
         */
        private String vipCount;
        /**
         * vip_gid is a String, unlike the int gid above. An id taken from one field does not
         * compare directly with the other.
         */
        private String vip_gid;

        public int getGid() { return gid; }
        public void setGid(int gid) { this.gid = gid; }
        public int getIs_show_vip() { return is_show_vip; }
        public void setIs_show_vip(int is_show_vip) { this.is_show_vip = is_show_vip; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getVipCount() { return vipCount; }
        public void setVipCount(String vipCount) { this.vipCount = vipCount; }
        public String getVip_gid() { return vip_gid; }
        public void setVip_gid(String vip_gid) { this.vip_gid = vip_gid; }
    }

    /**
     * Holds a gid, a name and an int count.
     */
    public static class GiftBean implements Serializable {
        private int count;
        private int gid;
        private String name;

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public int getGid() { return gid; }
        public void setGid(int gid) { this.gid = gid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
