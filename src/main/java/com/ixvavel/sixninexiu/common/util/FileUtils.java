package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixvavel.sixninexiu.AppGlobals;

import java.io.File;

/**
 * Files of the app: the update download folder, the video cache, clearing caches, unzipping.
 */
public class FileUtils {

    private static final File DOWNLOADS = new File(baseDir(), "download");
    /** The update apk being downloaded (ensureDirectory names it). */
    public static File downloadDirectory = DOWNLOADS;
    /** The same file, under the name the update dialog uses. */
    public static File updateFile = downloadDirectory;
    /** True while an update apk is being downloaded. */
    public static boolean isDownloading = false;

    private static File baseDir() {
        Context context = AppGlobals.context;
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"));
        }
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    /** Path of the downloaded apk named {@code fileName} (".apk" is added when missing). */
    public static String getApkPath(String fileName) {
        String name = fileName.endsWith(".apk") ? fileName : fileName + ".apk";
        return new File(DOWNLOADS, name).getAbsolutePath();
    }

    public static String getFilePath(String fileName) {
        return getApkPath(fileName);
    }

    /** Makes sure the download folder exists and names {@code fileName}'s apk as the file to download into. */
    public static void ensureDirectory(String fileName) {
        if (!DOWNLOADS.exists()) {
            DOWNLOADS.mkdirs();
        }
        downloadDirectory = new File(getApkPath(fileName));
        updateFile = downloadDirectory;
    }

    /** Deletes a downloaded file that is left over. */
    public static void clearFile(String fileName) {
        deleteFile(getFilePath(fileName));
    }

    public static File getVideoCacheDir() {
        File dir = new File(AppGlobals.context.getCacheDir(), "video-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Empties the app's cache folders; true when everything went. */
    public static boolean clearCacheFiles() {
        boolean ok = true;
        File[] dirs = {AppGlobals.context.getCacheDir(), AppGlobals.context.getExternalCacheDir()};
        for (File dir : dirs) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteFile(child);
                }
            }
        }
        return ok;
    }

    /** Unzips dir/zipName into dir; true on success. */
    public static boolean unzipFile(String dir, String zipName) {
        try {
            new ZipUtils().unzip(new File(dir, zipName), dir);
            return true;
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FileUtils", "unzip " + zipName, e);
            return false;
        }
    }

    /** File path of a picked content or file uri. */
    public static String resolveFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("FileUtils", "resolveFilePath", e);
        }
        return uri.getPath();
    }
}
