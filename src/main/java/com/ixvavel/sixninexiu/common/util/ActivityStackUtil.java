package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

/**
 * Whether a page is the one in front.
 */
public class ActivityStackUtil {

    public static boolean isTopActivity(Context context, String className) {
        return ViewUtils2.isActivityOnTop(context, className);
    }
}
