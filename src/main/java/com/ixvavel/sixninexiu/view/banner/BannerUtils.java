/*
 * Turns drawable resources into bitmaps that fit a requested box, and holds small helpers for dp
 * and sp conversion, collection emptiness checks and resetting views before animation.
 * createImageView calls decodeBitmapWithRetry, which calls decodeSampledBitmap in a loop.
 * decodeSampledBitmap uses calculateScaledSize to fit the box while keeping the aspect ratio, then
 * calculateInSampleSize to pick a down-sampling factor. Decoding returns a bitmap/throwable pair,
 * so the retry loop can tell an out-of-memory failure from any other failure.
 */
package com.ixvavel.sixninexiu.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public class BannerUtils {

    private BannerUtils() {

    }

    /**
     * Returns a power-of-two factor, or 1 when either requested side is 0 or the image already
     * fits. Example: a 4000x3000 image and a 1000x750 request have halves 2000x1500. The factor
     * goes 1 to 2 to 4, since 1000>=1000 and 750>=750, then stops at 500<1000. The result is 4,
     * which decodes at 1000x750.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqHeight != 0 && reqWidth != 0) {
            if (height > reqHeight || width > reqWidth) {

                // Comparing halves stops the loop before the sampled size would drop below the
                // request.
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
        }

        return inSampleSize;
    }

    /**
     * dip转为PX
     */
    public static int dip2px(Context context, float dipValue) {
        // applyDimension returns a float and the cast truncates. For example, 3dp at density 1.5
        // gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Never throws for exceptions or out-of-memory; it returns them in the result with a null
     * bitmap. The bitmap can also be null without any throwable when the resource cannot be
     * decoded.
     */
    public static DecodeResult<Throwable> decodeSampledBitmap(@NonNull Context context, int resId, int reqWidth,
                                                              int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream inputStream = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            if (reqWidth != 0 || reqHeight != 0) {
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                inputStream = context.getResources().openRawResource(resId);
                // In bounds-only mode decodeStream returns no bitmap and only fills outWidth and
                // outHeight.
                BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.reset();
                inputStream.close();

                int bmpWidth = options.outWidth;
                int bmpHeight = options.outHeight;

                // Calculate the adjust value that is keep the scale.
                int scaledWidth = calculateScaledSize(reqWidth, reqHeight, bmpWidth, bmpHeight);
                int scaledHeight = calculateScaledSize(reqHeight, reqWidth, bmpHeight, bmpWidth);

                // Calculate inSampleSize
                options.inJustDecodeBounds = false;
                // The sample size is computed against the fitted size, not the raw request.
                options.inSampleSize = calculateInSampleSize(options, scaledWidth, scaledHeight);
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                // The resource is opened again because the first stream was closed after the
                // bounds pass.
                inputStream = context.getResources().openRawResource(resId);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                // Sampling only reaches powers of two, so the result can still be larger than the
                // target; a filtered exact scale fixes that. Bitmaps at or below the target are
                // returned unscaled, never enlarged.
                if (bitmap != null && (bitmap.getWidth() > scaledWidth || bitmap.getHeight() > scaledHeight)) {
                    DecodeResult<Throwable> result = new DecodeResult<>(Bitmap.createScaledBitmap(bitmap,
                            scaledWidth, scaledHeight, true),
                            null);
                    bitmap.recycle();
                    return result;
                } else {
                    return new DecodeResult<>(bitmap, null);
                }
            } else {// 不采样之前的方式去显示
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                inputStream = context.getResources().openRawResource(resId);
                DecodeResult<Throwable> result = new DecodeResult<>(BitmapFactory.decodeStream(inputStream, null, options), null);
                inputStream.close();
                return result;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return new DecodeResult<>(null, e);
        } catch (Exception e) {
            e.printStackTrace();
            return new DecodeResult<>(null, e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get the value of the length that is scaled.
     *
     * @param reqLength The original length that you want to scale.
     * @param reqOther  The another original length of the group contain reqLength.
     * @param bmpLength The original length that you want to scale.
     * @param bmpOther  The another original length of the group contain bmpLength.
     */
    public static int calculateScaledSize(int reqLength, int reqOther, int bmpLength, int bmpOther) {
        if (reqLength == 0 && reqOther == 0) {
            return bmpLength;
        }
        if (reqLength == 0) {
            return (int) (bmpLength * ((double) reqOther / bmpOther));
        }
        if (reqOther == 0) {
            return reqLength;
        }

        // Example: reqLength 1000, reqOther 500 and a bitmap of 800 by 600 give a ratio of 0.75.
        // 750>500, so the result is 500/0.75=666.
        double ratio = (double) bmpOther / bmpLength;

        return reqLength * ratio > reqOther ? (int) (reqOther / ratio) : reqLength;
    }

    /**
     * Decodes at the configured size and falls back toward the configured minimum size; the bitmap
     * handed to the view may be null.
     */
    public static ImageView createImageView(Context context, @DrawableRes int resId, BannerConfig bannerConfig, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);

        Bitmap bitmap = decodeBitmapWithRetry(context, resId,
                bannerConfig.getWidth(), bannerConfig.getHeight(),
                bannerConfig.getMinWidth(), bannerConfig.getMinHeight());
        imageView.setImageBitmap(bitmap);
        imageView.setClickable(true);

        imageView.setScaleType(scaleType);
        return imageView;
    }

    /**
     * 采用采样和重试的方式显示图片，预防oom
     * 如果原始大小小于最小大小，则不作改变，直接返回加载结果
     * 如果大小大于最小大小，则将reqWidth、reqHeight减半，重新加载
     * 如果不是oom，不做重试，直接返回加载结果
     */
    @Nullable
    public static Bitmap decodeBitmapWithRetry(@NonNull Context context, int resId,
                                               int reqWidth, int reqHeight,
                                               float bannerWidth, float bannerHeight) {
        // Both requested sides are halved only when no bitmap came back. Example: request 1080x540
        // with minimum 360x180 fails with OOM, then retries at 540x270. If that also fails,
        // 270x135 fails the size check and null is returned.
        DecodeResult<Throwable> t;
        do {
            t = decodeSampledBitmap(context, resId, reqWidth, reqHeight);
            if (t == null || t.first == null) {
                reqWidth /= 2;
                reqHeight /= 2;
            }
        } while (t != null && t.second instanceof OutOfMemoryError && reqWidth > bannerWidth && reqHeight > bannerHeight);
        if (t == null) return null;
        return t.first;
    }

    /**
     * 只要有一个为全为空，就返回true
     */
    public static boolean isAnyEmpty(Collection list, Collection... more) {
        // Null counts as empty. With no extra collections, only the first one is checked.
        if (list == null || list.isEmpty()) return true;
        for (Collection other :
                more) {
            if (other == null || other.isEmpty()) return true;
        }
        return false;
    }

    public static boolean isAllNotEmpty(Collection list, Collection... more) {
        // True only when every given collection is non-null and has at least one element.
        return !isAnyEmpty(list, more);
    }

    public static boolean isIndexValid(int index, Collection list) {
        // Requires a non-empty list and a non-negative index below its size.
        return isAllNotEmpty(list) && index >= 0 && index < list.size();
    }

    /**
     * first holds the bitmap and second holds the caught throwable. On a caught failure first is
     * null; on the normal paths second is null.
     */
    private static class DecodeResult<S extends Throwable> extends Pair<Bitmap, S> {
        DecodeResult(@Nullable Bitmap first, @Nullable S second) {
            super(first, second);
        }
    }

    /**
     * 初始化要展示图文件的属性
     */
    public static void resetViewsForAnimation(List<? extends View> list) {
        // Restores the identity transform, full opacity and visibility so that an animation starts
        // from a known state. The pivot is the center from the measured size, so views measured at
        // 0 get a pivot of 0,0.
        if (list == null) return;
        for (View imageView :
                list) {
            imageView.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(imageView, 1.0f);
            ViewCompat.setPivotX(imageView, 0.5f * imageView.getMeasuredWidth());
            ViewCompat.setPivotY(imageView, 0.5f * imageView.getMeasuredHeight());
            ViewCompat.setTranslationX(imageView, 0f);
            ViewCompat.setTranslationY(imageView, 0f);
            ViewCompat.setScaleX(imageView, 1f);
            ViewCompat.setScaleY(imageView, 1f);
            ViewCompat.setRotationX(imageView, 0f);
            ViewCompat.setRotationY(imageView, 0f);
            ViewCompat.setRotation(imageView, 0f);
        }
    }

    /**
     * Sp转为PX
     */
    public static int sp2px(Context context, float spValue) {
        // Unlike dp, sp also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }
}
