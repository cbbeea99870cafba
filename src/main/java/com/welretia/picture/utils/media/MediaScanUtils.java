/*
 * Hands one file path to the platform media scanner through the application context, so the scan
 * does not hold the caller. The File overload reduces to the path overload, and a null context,
 * path or file makes the call do nothing.
 */
package com.welretia.picture.utils.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the media store about a new file so galleries list it.
 */
public final class MediaScanUtils {

    private MediaScanUtils() {
    }

    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }

    public static void scanFile(Context context, File file) {
        if (file != null) {
            scanFile(context, file.getAbsolutePath());
        }
    }
}
