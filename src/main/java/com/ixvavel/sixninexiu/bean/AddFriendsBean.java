package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class AddFriendsBean implements Serializable {
    private boolean friend;
    private String user;

    public boolean isFriend() { return friend; }
    public void setFriend(boolean friend) { this.friend = friend; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
}
