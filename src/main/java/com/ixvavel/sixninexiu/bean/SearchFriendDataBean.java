/*
 * Puts a list of found users in BaseBean's data slot. Each entry holds a group name, an int label,
 * a nickname, a portrait string and a user id.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class SearchFriendDataBean extends BaseBean<List<SearchFriendDataBean.DataBean>> {
    /**
     * Must stay Serializable along with its outer class, or Java serialization of the list fails
     * on the first element.
     */
    public static class DataBean implements Serializable {
        private String groupName;
        private int label;
        private String nickname;
        private String portrait;
        /**
         * The id is a String, so Gson accepts it whether the JSON sends it quoted or as a bare
         * number.
         */
        private String uid;

        public String getGroupName() { return groupName; }
        public void setGroupName(String groupName) { this.groupName = groupName; }
        public int getLabel() { return label; }
        public void setLabel(int label) { this.label = label; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getPortrait() { return portrait; }
        public void setPortrait(String portrait) { this.portrait = portrait; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
    }
}
