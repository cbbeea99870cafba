package com.aldano.h5sdk.utils;

import android.util.Log;

/** Stand-in for the H5 game-center SDK's logger: logs under one tag while isDebug is set. */
public class LogUtil {
    private static final String TAG = "NJH5GameCenter";
    public static boolean isDebug = true;

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }
}
