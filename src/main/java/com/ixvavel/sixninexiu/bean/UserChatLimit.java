package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserChatLimit implements Serializable {
    private LimitData data;

    public LimitData getData() { return data; }
    public void setData(LimitData data) { this.data = data; }
}
