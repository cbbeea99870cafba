package com.bytedance.applog;

import android.content.Context;

/**
 * Stand-in for ByteDance AppLog (Rangers analytics). There is no analytics server and no device
 * OAID here: the config and user id are kept, events go nowhere, and an OAID observer is told at
 * once that the OAID is empty.
 */
public class AppLog {
    private static InitConfig config;
    private static boolean started;
    private static boolean encryptAndCompress;
    private static String userUniqueId;
    private static IOaidObserver oaidObserver;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void start() {
        started = config != null;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
        if (observer != null) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(null));
        }
    }

    public static void removeOaidObserver(IOaidObserver observer) {
        if (observer == null || observer == oaidObserver) {
            oaidObserver = null;
        }
    }
}
