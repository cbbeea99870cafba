package com.welretia.picture.utils.media;

import android.media.MediaMetadataRetriever;

/**
 * Media file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Length of a video or audio file in milliseconds; 0 for pictures or unreadable files. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
