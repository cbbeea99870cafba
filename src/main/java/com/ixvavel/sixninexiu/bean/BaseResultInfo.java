package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;

/**
 * Common head of every API answer: {code, message}; code 200 is success, 4101 an expired token.
 * The answers that carry data extend it.
 */
public class BaseResultInfo implements Serializable {
    private int code;
    private String message;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
