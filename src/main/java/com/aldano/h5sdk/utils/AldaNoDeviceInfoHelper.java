package com.aldano.h5sdk.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The game center's view of the host user: the login info the host handed over (JSON with
 * thirdUid) and the token taken from it. Empty after a game-center logout.
 */
public class AldaNoDeviceInfoHelper {

    private static final AldaNoDeviceInfoHelper instance = new AldaNoDeviceInfoHelper();

    private final DeviceInfo deviceInfo = new DeviceInfo();
    private String loginInfo;

    public static AldaNoDeviceInfoHelper getInstance() {
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public synchronized String getLoginInfo() {
        return loginInfo;
    }

    public synchronized void setLoginInfo(String json) {
        loginInfo = json;
        String token = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                token = new JSONObject(json).optString("thirdUid", null);
            } catch (Exception e) {
                token = null;
            }
        }
        deviceInfo.thirdToken = token;
    }

    public synchronized void clearLogin() {
        loginInfo = null;
        deviceInfo.thirdToken = null;
    }

    public static class DeviceInfo {
        private volatile String thirdToken;

        public String getThirdToken() {
            return thirdToken;
        }
    }
}
