/*
 * Declares the loading calls the picker makes through SelectorConfig.imageEngine; PreviewActivity,
 * for one, calls loadPhoto with isCircle false for each page it binds.
 */
package com.welretia.picture.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * How the picker loads images; the app hands in its Glide-based GlideEngine.
 */
public interface ImageEngine {
    void loadPhoto(@NonNull Context context, @NonNull Uri uri, @NonNull ImageView imageView, boolean isCircle);

    void loadGifAsBitmap(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView);

    void loadGif(@NonNull Context context, @NonNull Uri gifUri, @NonNull ImageView imageView);

    /**
     * May throw, so each caller has to handle a failed fetch of the sized bitmap.
     */
    Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri uri, int width, int height) throws Exception;
}
