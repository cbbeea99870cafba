package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM offline push manager: the app reports moving to the foreground or
 * the background (with the unread count for the badge). There is no push service here.
 */
public class V2TIMOfflinePushManager {
    private boolean background;
    private int backgroundUnreadCount;

    V2TIMOfflinePushManager() {
    }

    public void doForeground(V2TIMCallback callback) {
        background = false;
        V2TIMManager im = V2TIMManager.getInstance();
        im.answer(callback, im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : 0, "not logged in");
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        background = true;
        backgroundUnreadCount = unreadCount;
        V2TIMManager im = V2TIMManager.getInstance();
        im.answer(callback, im.getLoginUser() == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : 0, "not logged in");
    }
}
