/*
 * Pairs a friend flag with a nested User made of id, name and portrait.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AddFriendsBean implements Serializable {
    /**
     * false when the key is absent, the same as a sent false.
     */
    private boolean friend;
    /**
     * null when the key is absent, so the result of getUser needs a check before its fields are
     * read.
     */
    private User user;

    public boolean isFriend() { return friend; }
    public void setFriend(boolean friend) { this.friend = friend; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }

    public static class User implements Serializable {
        private String id;
        private String name;
        private String portrait;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPortrait() { return portrait; }
        public void setPortrait(String portrait) { this.portrait = portrait; }
    }
}
