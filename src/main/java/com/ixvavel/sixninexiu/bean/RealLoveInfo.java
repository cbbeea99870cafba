package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class RealLoveInfo implements Serializable {
    private int code;
    private int data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public int getData() { return data; }
    public void setData(int data) { this.data = data; }

    public static class DataBean implements Serializable {
        private boolean isTrueLove;
        private String recordStatus;
        private String userData;

        public boolean isIsTrueLove() { return isTrueLove; }
        public void setIsTrueLove(boolean isTrueLove) { this.isTrueLove = isTrueLove; }
        public String getRecordStatus() { return recordStatus; }
        public void setRecordStatus(String recordStatus) { this.recordStatus = recordStatus; }
        public String getUserData() { return userData; }
        public void setUserData(String userData) { this.userData = userData; }
    }
}
