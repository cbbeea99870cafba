/*
 * Parses four int status settings nested under BaseBean's type parameter. Setters let code change
 * a value after parsing.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MessageNoticeSetBean extends BaseBean<MessageNoticeSetBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Each status is an int. A key that is absent or JSON null leaves 0, so a missing setting
         * reads exactly like a server value of 0.
         */
        private int attention_status;
        private int comment_status;
        private int follow_status;
        private int private_status;

        public int getAttention_status() { return attention_status; }
        public void setAttention_status(int attention_status) { this.attention_status = attention_status; }
        public int getComment_status() { return comment_status; }
        public void setComment_status(int comment_status) { this.comment_status = comment_status; }
        public int getFollow_status() { return follow_status; }
        public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
        public int getPrivate_status() { return private_status; }
        public void setPrivate_status(int private_status) { this.private_status = private_status; }
    }
}
