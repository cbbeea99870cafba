package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.n0;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.request.g_2;
import com.welretia.picture.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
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

    /**
     * Waits until get() returns and lets any failure propagate to the caller. The size bounds are
     * passed through unchanged.
     */
    @Override
    public Bitmap getCacheBitmap(@n0 Context context, @n0 Uri url, int maxWidth, int maxHeight) throws Exception {
        return c_2.D(context).u().d(url).B1(maxWidth, maxHeight).get();
    }

    @Override
    public void loadGif(@n0 Context context, @n0 Uri url, @n0 ImageView imageView) {
        g_2 options = new g_2().s(h_2.b);
        c_2.D(context).x().d(url).F1(com.bumptech.glide.load.l.e.c_2.n()).A0(Priority.HIGH).b(options).k1(imageView);
    }

    @Override
    public void loadGifAsBitmap(@n0 Context context, @n0 Uri url, @n0 ImageView imageView) {
        // Uses the same options as a circular photo in loadPhoto.
        g_2 options = new g_2().s(h_2.b).j();
        c_2.D(context).u().d(url).b(options).k1(imageView);
    }

    @Override
    public void loadPhoto(@n0 Context context, @n0 Uri url, @n0 ImageView imageView, boolean isCircle) {
        g_2 options;
        // The circular case differs from the plain one only by the extra j() call on the options.
        if (isCircle) {
            options = new g_2().s(h_2.b).j();
        } else {
            options = new g_2().s(h_2.b);
        }
        c_2.D(context).d(url).F1(com.bumptech.glide.load.l.e.c_2.n()).b(options).k1(imageView);
    }
}
