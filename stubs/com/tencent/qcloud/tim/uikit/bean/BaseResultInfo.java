package com.tencent.qcloud.tim.uikit.bean;

import java.io.Serializable;

/** Stand-in for the IM module's API result base: {code, message}. */
public class BaseResultInfo implements Serializable {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
