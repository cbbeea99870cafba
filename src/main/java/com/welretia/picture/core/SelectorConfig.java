package com.welretia.picture.core;

import com.welretia.picture.engine.ImageEngine;

/**
 * The picker's settings for the current selection, written by PictureSelector and read by the
 * picker screens.
 */
public final class SelectorConfig {

    public static String fileProviderAuthority;
    public static ImageEngine imageEngine;
    /** Most items in one selection; 1 makes a single-pick picker. */
    public static int maxCount = 9;
    public static int minCount = 1;
    /** Limits per kind when pictures and videos mix; -1 means only maxCount applies. */
    public static int maxImageCount = -1;
    public static int maxVideoCount = -1;
    public static boolean mixed;
    public static boolean showVideo;
    public static boolean onlyVideo;
    /** Shortest video listed, in seconds. */
    public static long minDuration;
    public static boolean crop;
    public static boolean isShowCamera;
    public static boolean selectedOriginal;
    public static boolean showPlaceholder;
    /** Extra entries the album list / photo grid may show (null: none). */
    public static Object cameraAlbum;
    public static Object cameraItem;

    private SelectorConfig() {
    }

    public static void reset() {
        fileProviderAuthority = null;
        imageEngine = null;
        maxCount = 9;
        minCount = 1;
        maxImageCount = -1;
        maxVideoCount = -1;
        mixed = false;
        showVideo = false;
        onlyVideo = false;
        minDuration = 0;
        crop = false;
        isShowCamera = false;
        selectedOriginal = false;
        showPlaceholder = false;
        cameraAlbum = null;
        cameraItem = null;
    }

    public static boolean hasCameraAlbumItem() {
        return cameraAlbum != null;
    }

    public static boolean hasCameraItem() {
        return isShowCamera && cameraItem != null;
    }

    public static boolean isSingleSelect() {
        return maxCount == 1;
    }

    public static boolean isVideoOnly() {
        return onlyVideo;
    }

    public static boolean showVideo() {
        return showVideo || onlyVideo || mixed;
    }

    public static long minDurationMs() {
        return minDuration * 1000;
    }
}
