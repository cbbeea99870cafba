/*
 * Static helpers that measure and clear the app's cache directories and wipe WebView databases and
 * cookies. Directory work goes through FileSizeUtils and reads the application context from
 * AppGlobals, so AppGlobals.context must be set before any method other than clearWebData runs.
 * clearWebData uses the context it is given and returns at once on null. The external cache is
 * included only when FileSizeUtils reports external storage as available, both when clearing and
 * when summing sizes.
 */
package com.ixvavel.sixninexiu.common.util.dialog;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.util.AppResManager;

import java.io.File;

/**
 * 缓存清理工具类
 * 提供清理应用缓存、WebView 数据等功能
 */
public class CacheCleaner {

    /**
     * 清空应用缓存
     * 包括：内部缓存、外部缓存
     */
    public static void clearAllCaches() {
        // 1. 清空内部缓存
        FileSizeUtils.clearDirectory(AppGlobals.context.getCacheDir());

        // 2. 清空外部缓存
        if (FileSizeUtils.isExternalStorageAvailable()) {
            // The external cache is cleared only after the availability check, so when external
            // storage is reported unavailable only the internal cache and expired resources are
            // handled.
            FileSizeUtils.clearDirectory(AppGlobals.context.getExternalCacheDir());
        }
        
        // 3. 清理过期资源
        AppResManager.Companion.getLazyInstance().deleteExpiredRes();
    }

    /**
     * 清理 WebView 相关数据
     * 注意：此操作会清除 WebView 数据库和所有 Cookie
     * @param context Context 上下文
     */
    public static void clearWebData(Context context) {
        if (context == null) {
            return;
        }
        
        try {
            // 清理 WebView 数据库
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            
            // 清理 Cookies
            CookieSyncManager.createInstance(context);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            // Lollipop and later persist the removal with flush(); older versions need
            // CookieSyncManager.sync(), which is why createInstance is called before the branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            // Failures are only printed, so callers get no signal that databases or cookies were
            // left behind.
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存目录路径
     * @return 缓存目录的绝对路径
     */
    public static String getCacheDirPath() {
        File cacheDir = FileSizeUtils.isExternalStorageAvailable() 
                ? AppGlobals.context.getExternalCacheDir() 
                : null;
        // Falls back to the internal cache when external storage is unavailable or
        // getExternalCacheDir() returns null, so getAbsolutePath is not called on a null File.
        if (cacheDir == null) {
            cacheDir = AppGlobals.context.getCacheDir();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取格式化后的缓存大小文本
     * @return 格式化后的缓存大小文本
     */
    public static String getCacheSizeText() {
        // Bytes from both caches are summed before formatting once; for example 3 MB internal plus
        // 2 MB external gives one 5 MB text.
        long totalCacheSize = 0;
        
        // 计算内部缓存
        totalCacheSize += FileSizeUtils.getDirSize(AppGlobals.context.getCacheDir());
        
        // 计算外部缓存
        if (FileSizeUtils.isExternalStorageAvailable()) {
            totalCacheSize += FileSizeUtils.getDirSize(AppGlobals.context.getExternalCacheDir());
        }
        
        return FileSizeUtils.formatFileSize(totalCacheSize);
    }

}
