package com.baidu.api;

/** Stand-in for the Baidu OAuth dialog error. */
public class BaiduDialogError extends Throwable {
    public BaiduDialogError(String message) {
        super(message);
    }
}
