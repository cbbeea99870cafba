/*
 * Works out one external storage root when this file's class first loads, then returns that cached
 * value; Java sees the functions under the StorageRoot class name.
 */
@file:JvmName("StorageRoot")
package com.normemex.zalvotia_base.utils

import android.os.Build
import android.os.Environment

/**
 * 外部存储根目录.
 */
private val ROOT_PATH =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
        // From Android 11 (R) on, the root is the public Documents directory.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath
    } else {
        // The mounted-state check ignores case; if storage isn't mounted, the fixed fallback path
        // is used.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, true)){
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            "/mnt/sdcard"
        }
    }

fun getRootPath(): String {
    return ROOT_PATH
}
