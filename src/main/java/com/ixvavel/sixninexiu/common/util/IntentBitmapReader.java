package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.ixvavel.sixninexiu.common.ScreenCaptureHelper;

/**
 * Turns the screen-capture permission the user granted (the result intent) into one screenshot.
 * The capture runs off the main thread; the callback gets the bitmap, or null, on the main thread.
 */
public class IntentBitmapReader {

    public interface Callback {
        void onBitmap(Bitmap bitmap);
    }

    private final Activity activity;
    private final Intent data;

    public IntentBitmapReader(Activity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    /** {@code tag} names what the screenshot is for (a report); it is logged with the result. */
    public void read(Callback callback, String tag) {
        if (activity == null || data == null) {
            callback.onBitmap(null);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = manager == null ? null : manager.getMediaProjection(Activity.RESULT_OK, data);
        ThreadUtil.execute(() -> {
            Bitmap bitmap = ScreenCaptureHelper.INSTANCE.captureScreen(projection, activity);
            if (projection != null) {
                projection.stop();
            }
            LogUtil2.debugWithTag("IntentBitmapReader", "capture for " + tag + ": " + (bitmap != null));
            ThreadUtil.runOnUiThread(() -> callback.onBitmap(bitmap));
        });
    }
}
