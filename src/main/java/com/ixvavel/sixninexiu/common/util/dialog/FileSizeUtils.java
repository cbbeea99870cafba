/*
 * getDirSize walks a folder tree recursively and adds up file lengths, clearDirectory walks it
 * depth-first so each subfolder is emptied before its delete, and formatFileSize turns the total
 * into a short label.
 */
package com.ixvavel.sixninexiu.common.util.dialog;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of the cache folders, and emptying them, for the settings page.
 */
public class FileSizeUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Bytes in the folder and everything below it. */
    public static long getDirSize(File dir) {
        // A missing folder counts as 0, and a plain file returns its own length, which ends the
        // recursion.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        // listFiles gives null for an unreadable folder, which counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds; the folder stays. */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // File.delete fails on a non-empty folder, so its contents go first; a failed delete
            // is ignored.
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }

    /** "0B", "12.5KB", "3.2MB", "1.05GB". */
    public static String formatFileSize(long bytes) {
        // Units are powers of 1024 and "#.##" drops trailing zeros: 1536 bytes gives 1.5, so
        // "1.5KB"; 2097152 gives "2MB".
        DecimalFormat format = new DecimalFormat("#.##");
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return format.format(bytes / 1024.0) + "KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return format.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return format.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}
