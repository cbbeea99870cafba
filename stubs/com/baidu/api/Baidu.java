package com.baidu.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baidu OAuth SDK. Baidu sign-in can't run here: authorize answers onCancel at
 * once, i.e. not signed in, and no access token is ever held.
 */
public class Baidu {
    private final String clientId;
    private final AccessTokenManager accessTokenManager = new AccessTokenManager();

    public Baidu(String clientId, Context context) {
        this.clientId = clientId;
    }

    public void init(Context context) {
    }

    public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin, BaiduDialog.BaiduDialogListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public AccessTokenManager getAccessTokenManager() {
        return accessTokenManager;
    }

    public void clearAccessToken() {
        accessTokenManager.clearToken();
    }
}
