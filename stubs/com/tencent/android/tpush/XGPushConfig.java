package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for Tencent TPNS push configuration. There is no TPNS cloud here: the device never gets
 * a push token, so getToken answers an empty string; the auto-init switch is only kept.
 */
public class XGPushConfig {
    private static boolean autoInit;

    public static void setAutoInit(boolean enable) {
        autoInit = enable;
    }


    public static String getToken(Context context) {
        return "";
    }
}
