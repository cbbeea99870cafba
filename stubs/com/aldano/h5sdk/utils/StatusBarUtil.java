package com.aldano.h5sdk.utils;

import android.app.Activity;
import android.view.View;

/** Stand-in for the H5 game-center SDK's status-bar helper: dark status-bar icons on a light page. */
public class StatusBarUtil {
    public static void setLightMode(Activity activity) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
