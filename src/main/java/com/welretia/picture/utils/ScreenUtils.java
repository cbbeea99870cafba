package com.welretia.picture.utils;

import android.content.Context;

/**
 * Screen helpers of the picker.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * A text size in sp that keeps the same look when the user enlarged the system font: the size
     * is divided by the font scale.
     */
    public static float scaleTextSize(Context context, float sp) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        return fontScale > 0 ? sp / fontScale : sp;
    }
}
