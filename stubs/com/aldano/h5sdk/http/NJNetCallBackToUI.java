package com.aldano.h5sdk.http;

/** Stand-in for the H5 game-center SDK's request callback. */
public interface NJNetCallBackToUI {
    void success(int code, String str);

    void fail(int code, String msg);
}
