/*
 * Adapts Glide to the ImageEngine interface. One lazily created shared instance serves a blocking
 * bitmap fetch and asynchronous loads of GIFs and photos into ImageViews. The asynchronous loads
 * use Glide's automatic disk cache strategy.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welretia.picture.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check stops two threads that both saw null from each creating one.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri url, int maxWidth, int maxHeight) throws Exception {
        // submit(...).get() blocks until the bitmap, sized to fit maxWidth by maxHeight, is
        // decoded, so this must run off the main thread. Load failures come out as the thrown
        // exception.
        return Glide.with(context).asBitmap().load(url).submit(maxWidth, maxHeight).get();
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).asGif().load(url).transition(DrawableTransitionOptions.withCrossFade()).priority(Priority.HIGH).apply(options).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).circleCrop();
        // asBitmap decodes only the first frame of the GIF, so it is shown circle-cropped and
        // still.
        Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri url, @NonNull ImageView imageView, boolean isCircle) {
        RequestOptions options;
        // isCircle only chooses the crop; both branches keep the same disk cache setting and the
        // cross-fade applied below.
        if (isCircle) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).circleCrop();
        } else {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(imageView);
    }
}
