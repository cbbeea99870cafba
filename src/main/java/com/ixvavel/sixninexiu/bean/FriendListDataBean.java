/*
 * Holds a friend list answer in two shapes: anthorList is a flat list of UserListBean, while
 * userList is a list of groups, each ListBean pairing a first_case string with the users under it;
 * pendingCount is a separate int.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendListDataBean extends BaseBean<FriendListDataBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<UserListBean> anthorList;
        private List<DataBean.ListBean> userList;
        /**
         * pendingCount is read from its own key and is not derived from either list here.
         */
        private int pendingCount;

        public List<UserListBean> getAnthorList() { return anthorList; }
        public void setAnthorList(List<UserListBean> anthorList) { this.anthorList = anthorList; }
        public List<DataBean.ListBean> getUserList() { return userList; }
        public void setUserList(List<DataBean.ListBean> userList) { this.userList = userList; }
        public int getPendingCount() { return pendingCount; }
        public void setPendingCount(int pendingCount) { this.pendingCount = pendingCount; }

        /**
         * One group of userList; first_case is the group's label text and useres, spelled as the
         * key, holds its users.
         */
        public static class ListBean implements Serializable {
            private String first_case;
            private List<UserListBean> useres;

            public String getFirst_case() { return first_case; }
            public void setFirst_case(String first_case) { this.first_case = first_case; }
            public List<UserListBean> getUseres() { return useres; }
            public void setUseres(List<UserListBean> useres) { this.useres = useres; }
        }
    }
}
