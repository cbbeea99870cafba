package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class GetRequestListInfo implements Serializable {
    private int code;
    private int data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }

    public static class DataBean implements Serializable {

        public static class ListBean implements Serializable {
            private int connectStatus;
            private String headimage;
            private int isQuiet;
            private int isStealth;
            private int micIdentity;
            private String micNum;
            private String nickname;
            private String uid;
            private long wealth;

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
            public long getWealth() { return wealth; }
            public void setWealth(long wealth) { this.wealth = wealth; }
        }
    }
}
