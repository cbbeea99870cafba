package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Loads a picture from a url, blocking the caller (not on the main thread).
 */
public class BitmapUtil {

    public static Bitmap loadBitmap(Context context, String url) {
        return GlideImageLoader.loadOriginalBitmap(context, url);
    }
}
