package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class FriendRequestListBean extends BaseBean<FriendRequestListBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<FriendRequestItem> within3days;
        private List<FriendRequestItem> ago3days;

        public List<FriendRequestItem> getWithin3days() { return within3days; }
        public void setWithin3days(List<FriendRequestItem> within3days) { this.within3days = within3days; }
        public List<FriendRequestItem> getAgo3days() { return ago3days; }
        public void setAgo3days(List<FriendRequestItem> ago3days) { this.ago3days = ago3days; }
    }
}
