package com.welretia.picture.utils;

import java.io.File;

/**
 * Names derived from file paths.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The album a folder stands for: the folder's own name ("Camera" for /DCIM/Camera). */
    public static String getAlbumId(String folderPath) {
        if (folderPath == null) {
            return "";
        }
        String name = new File(folderPath).getName();
        return name.isEmpty() ? folderPath : name;
    }
}
