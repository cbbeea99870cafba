package com.ixvavel.sixninexiu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;

/**
 * 游戏中心的 APK 下载：按 "Key_Down_Url" 下载到游戏目录，完成后调起安装；每个请求结束后若无其他下载则停止服务
 */
public class DownloadGameService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("Key_Down_Url");
        final String appName = intent == null ? null : intent.getStringExtra("Key_App_Name");
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        String fileName = (TextUtils.isEmpty(appName) ? String.valueOf(url.hashCode()) : appName) + ".apk";
        String dir = ZalvoTiaFilePathManager.getInstance().resolvePath(ZalvoTiaFilePathManager.GAME_DIR);
        running++;
        ToastUtils2.showToastMessage("开始下载" + (appName == null ? "" : appName));
        FileDownloader.getInstance().downloadFile(url, dir, fileName, new FileDownloader.DownloadListener2() {
            @Override
            public void onDownloadSuccess(final File file) {
                mainHandler.post(() -> {
                    UpdateService.installApk(DownloadGameService.this, file);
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
