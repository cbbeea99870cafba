package com.aldano.h5sdk.utils;

import android.text.TextUtils;

import com.aldano.h5sdk.INJH5GameCenterCallBack;
import com.aldano.h5sdk.NJH5GameCenterSDK;

import org.json.JSONObject;

/**
 * Stand-in for the H5 game-center SDK's device/login info: the third-party token is the host's
 * signed-in user from the callback's login info (empty when nobody is signed in).
 */
public class AldaNoDeviceInfoHelper {
    private static final AldaNoDeviceInfoHelper instance = new AldaNoDeviceInfoHelper();

    public static AldaNoDeviceInfoHelper getInstance() {
        return instance;
    }

    /** Null until the host has set its callback. */
    public DeviceInfo getDeviceInfo() {
        INJH5GameCenterCallBack callBack = NJH5GameCenterSDK.getInstance().getNjCallback();
        if (callBack == null) {
            return null;
        }
        String token = "";
        try {
            String info = callBack.getLoginInfo();
            if (!TextUtils.isEmpty(info)) {
                JSONObject json = new JSONObject(info);
                token = json.optString("thirdToken", json.optString("thirdUid"));
            }
        } catch (Exception ignored) {
        }
        return new DeviceInfo(token);
    }

    public static class DeviceInfo {
        private final String thirdToken;

        DeviceInfo(String thirdToken) {
            this.thirdToken = thirdToken;
        }

        public String getThirdToken() {
            return thirdToken;
        }
    }
}
