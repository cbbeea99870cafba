package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.io.File;

/**
 * 小视频下载：把 "videoUrl" 存到系统视频目录（文件名取 "videoId"），完成后通知媒体库并提示
 */
public class DownLoadVideoService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("videoUrl");
        String videoId = intent == null ? null : intent.getStringExtra("videoId");
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        String fileName = "video_" + (TextUtils.isEmpty(videoId) ? String.valueOf(url.hashCode()) : videoId) + ".mp4";
        running++;
        FileDownloader.getInstance().downloadFile(url, dir.getPath(), fileName, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloadSuccess(final File file) {
                MediaScannerConnection.scanFile(DownLoadVideoService.this, new String[]{file.getPath()}, null, null);
                mainHandler.post(() -> {
                    ToastUtils2.showToastMessage("视频已保存");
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
        return START_NOT_STICKY;
    }

    private void finishOne() {
        running--;
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (running <= 0) {
            stopSelf();
        }
    }
}
