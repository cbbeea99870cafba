package com.aldano.h5sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar of the game-center pages.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Dark status-bar icons, for the pages with a white title bar. */
    public static void setLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
