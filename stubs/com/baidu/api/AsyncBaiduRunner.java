package com.baidu.api;

import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for the Baidu OpenAPI request runner. Without a signed-in token no call can be made:
 * each request is answered with a BaiduException on a worker thread.
 */
public class AsyncBaiduRunner {
    private final Baidu baidu;

    public AsyncBaiduRunner(Baidu baidu) {
        this.baidu = baidu;
    }

    public void request(String url, Bundle parameters, String method, RequestListener listener) {
        new Thread(() -> {
            if (listener != null) {
                listener.onBaiduException(new BaiduException("not signed in"));
            }
        }, "baidu-request").start();
    }

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onBaiduException(BaiduException e);
    }
}
