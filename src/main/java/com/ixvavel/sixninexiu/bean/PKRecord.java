/*
 * Holds a server answer of PK records. BaseBean wraps a DataBean with three summary strings and a
 * list of PkRecordInfo, and each PkRecordInfo pairs a time string with a list of PkuidBean
 * participants. Data only nests downward through these lists; no member computes or checks
 * anything.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class PKRecord extends BaseBean<PKRecord.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * The summary counts are strings, not ints, so arithmetic on them needs parsing, and
         * nothing checks them against pkList.size().
         */
        private String succPkNum;
        private String succPkPro;
        private String totalPkNum;
        private List<PkRecordInfo> pkList;

        public String getSuccPkNum() { return succPkNum; }
        public void setSuccPkNum(String succPkNum) { this.succPkNum = succPkNum; }
        public String getSuccPkPro() { return succPkPro; }
        public void setSuccPkPro(String succPkPro) { this.succPkPro = succPkPro; }
        public String getTotalPkNum() { return totalPkNum; }
        public void setTotalPkNum(String totalPkNum) { this.totalPkNum = totalPkNum; }
        public List<PkRecordInfo> getPkList() { return pkList; }
        public void setPkList(List<PkRecordInfo> pkList) { this.pkList = pkList; }
    }

    public static class PkRecordInfo implements Serializable {
        private String pktime;
        /**
         * Each entry's participants come as their own list. An empty JSON array gives an empty
         * list and a missing key gives null, so callers must handle both cases.
         */
        private List<PkRecordInfo.PkuidBean> pkuid;

        public String getPktime() { return pktime; }
        public void setPktime(String pktime) { this.pktime = pktime; }
        public List<PkRecordInfo.PkuidBean> getPkuid() { return pkuid; }
        public void setPkuid(List<PkRecordInfo.PkuidBean> pkuid) { this.pkuid = pkuid; }

        public static class PkuidBean implements Serializable {
            private String headimage;
            private String nickname;
            private String uid;
            /**
             * pkresult is stored per participant as a string, so each PkuidBean carries its own
             * outcome text.
             */
            private String pkresult;

            public String getPkresult() { return pkresult; }
            public void setPkresult(String pkresult) { this.pkresult = pkresult; }
            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
        }
    }
}
