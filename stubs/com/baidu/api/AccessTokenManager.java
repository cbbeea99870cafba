package com.baidu.api;

/** Stand-in for the Baidu OAuth token store; without a sign-in it holds no token. */
public class AccessTokenManager {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    void clearToken() {
        accessToken = null;
    }
}
