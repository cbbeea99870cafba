package com.welretia.picture.core;

import com.welretia.picture.entity.Photo;

import java.util.ArrayList;

/**
 * The items picked so far, in the order they were picked.
 */
public final class SelectedPhotos {

    public static final ArrayList<Photo> selectedPhotos = new ArrayList<>();

    private SelectedPhotos() {
    }

    /**
     * Adds the photo. Returns 0 when it was added, -1 when the picture limit and -2 when the video
     * limit is reached (then it is not added).
     */
    public static Integer addPhoto(Photo photo) {
        if (photo.isVideo()) {
            if (SelectorConfig.maxVideoCount >= 0 && countVideos() >= SelectorConfig.maxVideoCount) {
                return -2;
            }
        } else if (SelectorConfig.maxImageCount >= 0 && count() - countVideos() >= SelectorConfig.maxImageCount) {
            return -1;
        }
        photo.selectedOriginal = SelectorConfig.selectedOriginal;
        selectedPhotos.add(photo);
        return 0;
    }

    public static void removePhoto(Photo photo) {
        selectedPhotos.remove(photo);
    }

    public static boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    /** 1-based position of the photo in the selection, 0 when it is not picked. */
    public static int indexOf(Photo photo) {
        return selectedPhotos.indexOf(photo) + 1;
    }

    public static int count() {
        return selectedPhotos.size();
    }

    private static int countVideos() {
        int videos = 0;
        for (Photo photo : selectedPhotos) {
            if (photo.isVideo()) {
                videos++;
            }
        }
        return videos;
    }

    public static void clear() {
        selectedPhotos.clear();
    }
}
