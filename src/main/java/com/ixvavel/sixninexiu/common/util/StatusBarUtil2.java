package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

/**
 * Lays a full-screen page out under a transparent status bar.
 */
public class StatusBarUtil2 {

    public static void applyStatusBar(Activity activity) {
        CommonUtils.applyStatusBar(activity);
    }

    public static void init(Activity activity) {
        CommonUtils.applyStatusBar(activity);
    }

    public static void setup(Activity activity) {
        CommonUtils.applyStatusBar(activity);
    }
}
