package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKRecord implements Serializable {
    private int code;
    private int data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }

    public static class PkRecordInfo implements Serializable {
        private String pktime;
        private List<PkRecordInfo.PkuidBean> pkuid;

        public String getPktime() { return pktime; }
        public void setPktime(String pktime) { this.pktime = pktime; }
        public List<PkRecordInfo.PkuidBean> getPkuid() { return pkuid; }
        public void setPkuid(List<PkRecordInfo.PkuidBean> pkuid) { this.pkuid = pkuid; }

        public static class PkuidBean implements Serializable {
            private String headimage;
            private String nickname;
            private String uid;

            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }
    }
}
