/*
 * Downloads SVGA files into the directory resolved from ".gift/" and keeps the failed-download
 * list in SvgRecordStore up to date. downloadSvg hands the transfer to FileDownloader. A success
 * clears any earlier failure record for the same name and URL, and a failure adds one. In both
 * cases the caller's callback, if any, is posted to the main thread.
 */
package com.ixvavel.sixninexiu.common.util.svg.down;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;

/**
 * Description: svg下载工具类
 */
public class SvgDownloader {

    /**
     * 应用上下文
     */
    private Context appContext;

    /**
     * svg资源存储目录
     */
    private File cacheDirectory;

    /**
     * svg资源存储目录路径
     */
    private String downloadDirPath;


    /**
     * Callbacks are posted through this handler so callers receive them on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public SvgDownloader(Context context) {
        this.appContext = context.getApplicationContext();
        // The directory path comes from the shared path manager; cacheDirectory is only a File for
        // that same path.
        this.downloadDirPath = ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath(".gift/");
        this.cacheDirectory = buildDirectory();
    }


    private File buildDirectory() {
        return new File(downloadDirPath);
    }


    public void downloadSvg(final String url, final String fileName, final DownloadCallback callback) {
        FileDownloader.getInstance().downloadFile(url, downloadDirPath, fileName, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloading(long totalBytes, long downloadedBytes) {

            }

            @Override
            public void onDownloadSuccess(File downloadFile) {
                SvgRecordStore.removeRecord(appContext, url, fileName);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed(final Exception e) {
                SvgRecordStore.addRecord(appContext, url, fileName);
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception, or one without a message, is reported as an empty
                            // string, so onFailed never gets null.
                            if (e != null && e.getMessage() != null) {
                                callback.onFailed(e.getMessage());
                            } else {
                                callback.onFailed("");
                            }
                        }
                    });
                }
            }
        });
    }
}
