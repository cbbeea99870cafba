/*
 * Holds request data as a DataBean: a reqNum int and a list of ListBean rows, each describing one
 * user by uid, nickname, head image, mic number and int flags.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GetRequestListInfo extends BaseBean<GetRequestListInfo.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * reqNum comes from its own key and nothing here ties it to list.size(); a missing key
         * gives 0 and a missing list gives null.
         */
        private int reqNum;
        private List<ListBean> list;

        public int getReqNum() { return reqNum; }
        public void setReqNum(int reqNum) { this.reqNum = reqNum; }
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }

        /**
         * One row; Gson reads it from each element of the list array, so its field names must
         * match the keys inside an element.
         */
        public static class ListBean implements Serializable {
            private int connectStatus;
            private String headimage;
            private int isQuiet;
            private int isStealth;
            /**
             * micIdentity is an int but micNum is a String, so a mic number arrives as text and
             * stays text unless parsed.
             */
            private int micIdentity;
            private String micNum;
            private String nickname;
            private String uid;
            /**
             * wealth defaults to 0 when absent, like the other int flags in this row.
             */
            private int wealth;

            public int getConnectStatus() { return connectStatus; }
            public void setConnectStatus(int connectStatus) { this.connectStatus = connectStatus; }
            public String getHeadimage() { return headimage; }
            public void setHeadimage(String headimage) { this.headimage = headimage; }
            public int getIsQuiet() { return isQuiet; }
            public void setIsQuiet(int isQuiet) { this.isQuiet = isQuiet; }
            public int getIsStealth() { return isStealth; }
            public void setIsStealth(int isStealth) { this.isStealth = isStealth; }
            public int getMicIdentity() { return micIdentity; }
            public void setMicIdentity(int micIdentity) { this.micIdentity = micIdentity; }
            public String getMicNum() { return micNum; }
            public void setMicNum(String micNum) { this.micNum = micNum; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public int getWealth() { return wealth; }
            public void setWealth(int wealth) { this.wealth = wealth; }
        }
    }
}
