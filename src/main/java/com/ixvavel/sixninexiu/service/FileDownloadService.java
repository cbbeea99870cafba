/*
 * Base for services that start one download per request. download() counts a running download and
 * FileDownloader does the transfer. Its result is posted to the main thread, where the subclass's
 * onSaved runs and the count drops. The service stops itself once the count is back to zero, so
 * subclasses call stopIfIdle when a request starts nothing.
 */
package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.io.File;

/**
 * 文件下载服务：每个请求下载一个文件，结果回到主线程；没有下载在进行时停止服务
 */
abstract class FileDownloadService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts downloads started and not yet finished. It is changed only from onStartCommand and
     * from posted main-thread callbacks, so all access stays on the main thread.
     */
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 下载完成（主线程）
     */
    abstract void onSaved(File file);

    void download(String url, String dir, String fileName) {
        running++;
        FileDownloader.getInstance().downloadFile(url, dir, fileName, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloadSuccess(final File file) {
                // Posting moves onSaved and the count change to the main thread, whatever thread
                // the downloader reports from.
                mainHandler.post(() -> {
                    onSaved(file);
                    finishOne();
                });
            }

            @Override
            public void onDownloading(long progress, long total) {
            }

            @Override
            public void onDownloadFailed(Exception ex) {
                mainHandler.post(() -> {
                    ToastUtils2.showToastMessage("下载失败");
                    finishOne();
                });
            }
        });
    }

    private void finishOne() {
        running--;
        stopIfIdle();
    }

    void stopIfIdle() {
        if (running <= 0) {
            stopSelf();
        }
    }
}
