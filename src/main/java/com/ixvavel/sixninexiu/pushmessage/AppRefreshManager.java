/*
 * One shared instance ties the push token to the login state. setPushToken stores a token in two
 * places; submitPushToken uploads only when a user is logged in and a token exists; refresh
 * reloads user info and then submits.
 */
package com.ixvavel.sixninexiu.pushmessage;

import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.push.ThirdPushTokenMgr;

/**
 * 登录 IM 或启动后刷新用户数据，并把厂商推送通道的 token（小米 regId、魅族 pushId …）报给服务端
 */
public class AppRefreshManager {
    private static final AppRefreshManager instance = new AppRefreshManager();

    public static AppRefreshManager getInstance() {
        return instance;
    }

    /** 推送通道注册成功后记下 token，也作为 IM 的推送 client id */
    public void setPushToken(String token) {
        // Empty tokens are dropped before either store is touched, so an earlier token survives.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThirdPushTokenMgr.getInstance().setPushToken(token);
        ZalvoTiaApplication.appChannel = token;
    }

    /** 已登录且有 token 时上报 */
    public void submitPushToken() {
        // A non-null AppGlobals.userInfo is the logged-in test here.
        if (AppGlobals.userInfo != null && !TextUtils.isEmpty(ThirdPushTokenMgr.getInstance().getPushToken())) {
            ApiRequestManager.getInstance().uploadImClientId();
        }
    }

    /** 已登录时刷新用户信息并补报推送 token */
    public void refresh() {
        if (AppGlobals.userInfo == null) {
            return;
        }
        ApiRequestManager.getInstance().refreshUserInfo();
        submitPushToken();
    }
}
