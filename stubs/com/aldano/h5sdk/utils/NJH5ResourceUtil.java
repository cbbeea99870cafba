/*
 * Lookups give 0 when nothing matches name and type; dip2px rounds to nearest.
 */
package com.aldano.h5sdk.utils;

import android.content.Context;

/** Stand-in for the H5 game-center SDK's resource lookup: resource ids by name in the host app's package. */
public class NJH5ResourceUtil {
    public static int getLayout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getDrawable(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static int getColor(Context context, String name) {
        return id(context, name, "color");
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
