package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserRewardInfo implements Serializable {
    private UserRewardBean data;

    public UserRewardBean getData() { return data; }
    public void setData(UserRewardBean data) { this.data = data; }
}
