package com.huawei.hms.analytics;

import android.content.Context;

/** Stand-in for Huawei HMS analytics: one in-memory instance per process; nothing is reported. */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
