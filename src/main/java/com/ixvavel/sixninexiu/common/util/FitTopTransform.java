package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops outWidth x outHeight from the top-left corner without scaling. A source smaller than that
 * is kept at its own size in that dimension.
 */
public class FitTopTransform extends BitmapTransformation {
    private static final String TRANSFORM_ID = "com.bumptech.glide.transformations.FitTopTransformation";
    private static final byte[] TRANSFORM_ID_BYTES = TRANSFORM_ID.getBytes(Charset.forName("UTF-8"));
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
                               int outHeight) {
        //注意是从上面截取图片
        return Bitmap.createBitmap(toTransform, 0, 0, Math.min(outWidth, toTransform.getWidth()),
                Math.min(outHeight, toTransform.getHeight()));
    }

    /**
     * All instances are equal, with a constant hash and cache key, so Glide caches them as one
     * transformation. A different crop needs a new TRANSFORM_ID.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FitTopTransform;
    }

    @Override
    public int hashCode() {
        return -388074545;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(TRANSFORM_ID_BYTES);
    }
}
