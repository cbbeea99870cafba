/*
 * Takes a video URL and id from each start intent and saves the video as an .mp4 through
 * FileDownloadService's download logic. Once saved, the file is passed to the media scanner and a
 * toast is shown.
 */
package com.ixvavel.sixninexiu.service;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.io.File;

/**
 * 小视频下载：把 "videoUrl" 存到系统视频目录（文件名取 "videoId"），完成后通知媒体库并提示
 */
public class DownLoadVideoService extends FileDownloadService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("videoUrl");
        String videoId = intent == null ? null : intent.getStringExtra("videoId");
        // The literal text "null" counts as a missing URL. stopIfIdle ends the service only when
        // no earlier download is still running.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // getExternalFilesDir can return null when external storage is unavailable; the internal
        // files folder is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        // Without an id the name comes from the URL hash, so the same URL always maps to the same
        // file. For example, a hash of -12345 gives video_-12345.mp4.
        download(url, dir.getPath(), "video_" + (TextUtils.isEmpty(videoId) ? String.valueOf(url.hashCode()) : videoId) + ".mp4");
        return START_NOT_STICKY;
    }

    @Override
    void onSaved(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        ToastUtils2.showToastMessage("视频已保存");
    }
}
