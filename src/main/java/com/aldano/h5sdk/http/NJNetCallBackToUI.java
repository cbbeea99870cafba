package com.aldano.h5sdk.http;

/**
 * Result of a game-center request: success with the "data" JSON, or fail with the code and
 * message (code 0 for a network error).
 */
public interface NJNetCallBackToUI {
    void success(int code, String json);

    void fail(int code, String message);
}
