package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class UserInfoResult implements Serializable {
    private int code;
    private UserBase data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public UserBase getData() { return data; }
    public void setData(UserBase data) { this.data = data; }
}
