package com.aldano.h5sdk.utils;

import android.util.Log;

/**
 * The game center's log; silent unless isDebug.
 */
public final class LogUtil {
    private static final String TAG = "NJH5GameCenter";
    public static boolean isDebug = false;

    private LogUtil() {
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }
}
