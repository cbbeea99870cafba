/*
 * Declares the image display and cache operations that callers program against, keeping them
 * independent of any one loading library. Sources are either URL strings or untyped objects, and
 * most methods display into an ImageView with error or default images as options.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displaySimple(String url, ImageView imgView);
    void displayWithError(Object src, int errResId, ImageView imgView);
    void displayAvatar(Object src, ImageView imgView);
    void displayBlurred(String url, int errResId, ImageView imgView, float fillRatio, int blurDp, int targetWidth, int targetHeight);
    void displayCircle(Object src, ImageView imgView);
    void displayObject(Object src, ImageView imgView);
    void displayUrl(String url, int radiusDp, ImageView imgView);
    void displayPlaceholder(String url, int errResId, ImageView imgView);
    void displayRoundedBorder(String url, int maxBitmap, ImageView imgView, float circleDp, int color);
    void displayWithContext(Context ctx, String url, int error, ImageView imgView);
    /**
     * The cache size comes back as a String, so its format is left to the implementation.
     */
    String getDiskCacheSize(Context ctx);
    void setDefaultImage(Context ctx, int resourceId);
    void clearMemory(Context context);
    void clearDiskCache(Context context);

}
