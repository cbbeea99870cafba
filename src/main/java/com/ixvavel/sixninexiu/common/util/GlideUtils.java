package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

/**
 * Pictures for svga placeholders, loaded while the caller waits (not on the main thread).
 */
public class GlideUtils {

    public static Bitmap loadBitmapSync(Context context, String url) {
        return GlideImageLoader.loadOriginalBitmap(context, url);
    }

    /** The picture, cut to a circle when {@code circle} (avatars). Null when it cannot be loaded. */
    public static Bitmap getSvgBitmap(Context context, String url, boolean circle) {
        try {
            if (circle) {
                return Glide.with(context).asBitmap().load(url).circleCrop().submit().get();
            }
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            LogUtil2.errorWithTag("GlideUtils", "load " + url + ": " + e.getMessage());
            return null;
        }
    }
}
