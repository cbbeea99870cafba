package com.baidu.api;

/** Stand-in for the Baidu OpenAPI error. */
public class BaiduException extends Exception {
    public BaiduException(String message) {
        super(message);
    }
}
