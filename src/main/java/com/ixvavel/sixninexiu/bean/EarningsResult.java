/*
 * Wraps the server's earnings answer: a data object with count, gift and other earnings.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class EarningsResult implements Serializable {
    /**
     * Null when the answer has no data key, so check it before reading the amounts.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        /**
         * The amounts stay Strings exactly as the JSON gives them, and Gson stores a JSON number
         * here as its text. Any arithmetic needs them parsed first.
         */
        private String count_earnings;
        private String send_gift_earnings;
        private String other_earnings;

        public String getCount_earnings() { return count_earnings; }
        public void setCount_earnings(String count_earnings) { this.count_earnings = count_earnings; }
        public String getSend_gift_earnings() { return send_gift_earnings; }
        public void setSend_gift_earnings(String send_gift_earnings) { this.send_gift_earnings = send_gift_earnings; }
        public String getOther_earnings() { return other_earnings; }
        public void setOther_earnings(String other_earnings) { this.other_earnings = other_earnings; }
    }
}
