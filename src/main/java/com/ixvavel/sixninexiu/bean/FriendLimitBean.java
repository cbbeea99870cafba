package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendLimitBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String limitNum;
        private int showLimit;
        private String upperNum;

        public String getLimitNum() { return limitNum; }
        public void setLimitNum(String limitNum) { this.limitNum = limitNum; }
        public int getShowLimit() { return showLimit; }
        public void setShowLimit(int showLimit) { this.showLimit = showLimit; }
        public String getUpperNum() { return upperNum; }
        public void setUpperNum(String upperNum) { this.upperNum = upperNum; }
    }
}
