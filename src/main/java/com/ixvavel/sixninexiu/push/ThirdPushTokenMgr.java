/*
 * Holds the last push token set, in one process-wide instance; the volatile field lets a token
 * written on one thread be seen by reads on another.
 */
package com.ixvavel.sixninexiu.push;

/**
 * 厂商推送通道注册成功后拿到的 token，供统计上报（HiAnalyticsManager）使用
 */
public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();

    private volatile String pushToken;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
