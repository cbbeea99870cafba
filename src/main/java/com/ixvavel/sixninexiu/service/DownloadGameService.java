/*
 * Downloads an APK named by the start intent into the game folder and, once saved, hands it to
 * UpdateService.installApk. Counting running downloads and stopping come from FileDownloadService.
 */
package com.ixvavel.sixninexiu.service;

import android.content.Intent;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.game.UpdateService;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;

/**
 * 游戏中心的 APK 下载：按 "Key_Down_Url" 下载到游戏目录，完成后调起安装；每个请求结束后若无其他下载则停止服务
 */
public class DownloadGameService extends FileDownloadService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("Key_Down_Url");
        String appName = intent == null ? null : intent.getStringExtra("Key_App_Name");
        if (TextUtils.isEmpty(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // The file is named after the app, or after the URL hash when there is no name. Two
        // requests that resolve to the same name write to the same file.
        String fileName = (TextUtils.isEmpty(appName) ? String.valueOf(url.hashCode()) : appName) + ".apk";
        // A null or empty app name leaves just the prefix in the toast.
        ToastUtils2.showToastMessage("开始下载" + (appName == null ? "" : appName));
        download(url, ZalvoTiaFilePathManager.getInstance().resolvePath(ZalvoTiaFilePathManager.GAME_DIR), fileName);
        return START_NOT_STICKY;
    }

    @Override
    void onSaved(File file) {
        UpdateService.installApk(this, file);
    }
}
