package com.welretia.picture.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.welretia.picture.core.SelectorConfig;

import java.io.File;

/**
 * A content URI for a file, through the FileProvider authority the caller configured (file URI
 * before Android 7).
 */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && SelectorConfig.fileProviderAuthority != null) {
            return FileProvider.getUriForFile(context, SelectorConfig.fileProviderAuthority, file);
        }
        return Uri.fromFile(file);
    }
}
