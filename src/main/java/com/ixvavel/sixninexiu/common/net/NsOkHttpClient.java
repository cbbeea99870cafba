package com.ixvavel.sixninexiu.common.net;

/**
 * 说明：the name some callers use to reach the shared ApiHttpClient.
 */
public class NsOkHttpClient {

    public static ApiHttpClient getNsOkHttpClient() {
        return ApiHttpClient.getInstance();
    }
}
