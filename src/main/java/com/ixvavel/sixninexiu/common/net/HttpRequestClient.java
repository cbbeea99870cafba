/*
 * Holds one lazily created instance that passes each GET or POST, with its params and callback,
 * straight to the shared ApiHttpClient and returns the OkHttp Call it gives back.
 */
package com.ixvavel.sixninexiu.common.net;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * 说明：GET/POST through the shared ApiHttpClient, with its common params and signing.
 */
public class HttpRequestClient {

    private static HttpRequestClient instance;

    /**
     * Synchronized so that threads calling this together for the first time still share a single
     * instance.
     */
    public static synchronized HttpRequestClient getInstance() {
        if (instance == null) {
            instance = new HttpRequestClient();
        }
        return instance;
    }

    public Call get(String url, NSRequestParams params, Callback callback) {
        return ApiHttpClient.getInstance().getWithParams(url, params, callback);
    }

    /**
     * The same hand-off as get(), but it goes through postWithParams instead.
     */
    public Call post(String url, NSRequestParams params, Callback callback) {
        return ApiHttpClient.getInstance().postWithParams(url, params, callback);
    }
}
