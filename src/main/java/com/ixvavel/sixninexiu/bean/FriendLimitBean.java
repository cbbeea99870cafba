package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendLimitBean extends BaseBean<FriendLimitBean.DataBean> {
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
