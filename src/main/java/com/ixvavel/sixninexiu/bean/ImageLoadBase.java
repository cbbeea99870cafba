package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Result of a picture upload handed to the web page as JSON: {"code":200,"imgurl":"…"}.
 */
public class ImageLoadBase implements Serializable {
    private int code;
    private String imgurl;

    public ImageLoadBase(int code, String imgurl) {
        this.code = code;
        this.imgurl = imgurl;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
}
