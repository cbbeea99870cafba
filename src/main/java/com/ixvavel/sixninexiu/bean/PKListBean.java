/*
 * Serves only to nest types: the outer class and DataBean declare no fields. Entries therefore
 * live only in PklistBean instances, which are filled only when parsed or set directly.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKListBean implements Serializable {

    public static class DataBean implements Serializable {

        public static class PklistBean implements Serializable {
            /**
             * duration and type are ints defaulting to 0; pkid, pktime and srcnickname are strings
             * defaulting to null.
             */
            private int duration;
            private String pkid;
            private String pktime;
            private String srcnickname;
            private int type;

            public int getDuration() { return duration; }
            public void setDuration(int duration) { this.duration = duration; }
            public String getPkid() { return pkid; }
            public void setPkid(String pkid) { this.pkid = pkid; }
            public String getPktime() { return pktime; }
            public void setPktime(String pktime) { this.pktime = pktime; }
            public String getSrcnickname() { return srcnickname; }
            public void setSrcnickname(String srcnickname) { this.srcnickname = srcnickname; }
            public int getType() { return type; }
            public void setType(int type) { this.type = type; }
        }
    }
}
