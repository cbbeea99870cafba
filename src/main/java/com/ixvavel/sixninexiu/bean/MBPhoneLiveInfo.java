package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Data holder parsed from the server's JSON answer (Gson); field names are the JSON keys.
 */
public class MBPhoneLiveInfo implements Serializable {
    private int code;
    private String imgurl;
    private String message;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
