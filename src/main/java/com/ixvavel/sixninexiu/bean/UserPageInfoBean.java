package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserPageInfoBean extends BaseBean<UserPageInfoBean.DataBean> {
    public static class DataBean implements Serializable {
        private String nickname;
        private int is_follow;

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getIs_follow() { return is_follow; }
        public void setIs_follow(int is_follow) { this.is_follow = is_follow; }
    }
}
