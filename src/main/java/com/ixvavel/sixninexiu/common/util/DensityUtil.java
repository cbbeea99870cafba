/*
 * Converts between dp and pixels with the display density of the given context, rounding to the
 * nearest whole number; dp2px, dpToPx and dpToPxOrDefault all delegate to dip2px.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

/**
 * dp and px conversion.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** 0 without a context. */
    public static int dpToPxOrDefault(Context context, float dp) {
        return context == null ? 0 : dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
