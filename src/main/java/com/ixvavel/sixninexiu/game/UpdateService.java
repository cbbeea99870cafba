/*
 * Downloads an APK or plugin file from a URL passed in the start intent, shows progress in a
 * notification, and then either opens the system package installer or records the plugin's path
 * and URL in AppConfigStore. onStartCommand copies the intent extras into fields, creates the
 * local file, sets up the channel and notification, and starts a worker thread. The download
 * callbacks post DOWN_OK, DOWNING or DOWN_ERROR messages to the handler, which updates the
 * notification and calls stopSelf in both end states. The static isDownloading flag makes new
 * start requests be ignored while a download is in progress.
 */
package com.ixvavel.sixninexiu.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.download.FileDownloader;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;

public class UpdateService extends Service {

    /**
     * Source URL from the "KeyDownUrl" extra, passed unchanged to the downloader; the local file
     * name is derived from it separately.
     */
    private String downUrl;

    private NotificationManager notificationManager;

    private Notification notification;

    private static final String CHANNEL_ID = "channel_01";
    /**
     * Id of the live progress notification. Both end states cancel this id and post their result
     * under id DOWN_ERROR (0), so the result appears as its own entry.
     */
    private static final int NotificationID = 1;
    private static final String CHANNEL_NAME = "android_download_apk_name";//通知名称
    private static final String NOTIFICAITON_DESCRIPTION = "download_notification";//通知描述

    /**
     * 下载状态
     */
    private final static int DOWN_ERROR = 0;
    private final static int DOWN_OK = 1;
    private final static int DOWNING = 2;

    private String gameName;
    private int installPattern;
    private int appVersion;
    private String fileNameString;
    /**
     * Static, so it is shared by every instance; it is only used to build the statistics event
     * names in hasGameFromByDownLoad.
     */
    private static String gameId;
    private int gameForm;
    /**
     * Set before the worker starts and cleared only in the DOWN_OK and DOWN_ERROR branches. Until
     * then, onStartCommand and createNotification return early.
     */
    public  static boolean isDownloading;

    /**
     * Also decides whether progress is broadcast on AppEventBus and which AppConfigStore keys
     * installPlugin writes.
     */
    private int fromType = 0; //11、13.小视频插件 12.认证服务插件
    private int gameType = 0;
    private NotificationCompat.Builder notificationBuilder;
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK:
                    LogUtil2.infoWithTag("UpdateService", "下载完成");
                    isDownloading = false;
                    // Checks that the file really exists before installing, because the downloader
                    // can report success without the file being at the expected path.
                    File file = new File(GameFileUtil.getApkLocalPath(fileNameString));
                    if (file.exists()) {
                        hasGameFromByDownLoad();
                        notificationBuilder.setContentTitle("下载成功");
                        notificationBuilder.setContentText("100%");
                        notificationBuilder.setAutoCancel(true);
                        notification = notificationBuilder.build();
                        notificationManager.cancel(NotificationID);
                        notificationManager.notify(DOWN_ERROR, notification);
                        GameFileUtil.isApkDownload = true;
                        String apkPath = GameFileUtil.getApkLocalPath(fileNameString);
                        // 0 opens the system installer, 1 or 2 stores the file as a plugin, and
                        // any other value only shows the success notification.
                        if (installPattern == 0) {
                            installApk(UpdateService.this, file);
                        } else if (installPattern == 1 || installPattern == 2) {
                            installPlugin(fromType, apkPath);

                        }
                    } else {
                        LogUtil2.infoWithTag("UpdateService", "下载完成" + "   apk文件丢失");
                        ToastUtil2.showShort("文件已丢失，请重新下载!");
                        // A missing file is handled as a failure by posting DOWN_ERROR. That
                        // branch updates the notification and tries to delete the path, and it
                        // runs after stopSelf below has already been requested.
                        Message errorMessage = handler.obtainMessage();
                        errorMessage.what = DOWN_ERROR;
                        handler.sendMessage(errorMessage);

                    }
                    stopSelf();
                    break;
                case DOWN_ERROR:
                    LogUtil2.infoWithTag("UpdateService", "下载失败");
                    isDownloading = false;
                    notificationBuilder.setContentTitle("下载失败");
                    notificationBuilder.setContentText("");
                    notificationBuilder.setAutoCancel(true);
                    notification = notificationBuilder.build();
                    notificationManager.cancel(NotificationID);
                    notificationManager.notify(DOWN_ERROR, notification);
                    File fileFailed = new File(GameFileUtil.getApkLocalPath(fileNameString));
                    // Removes a partial or broken file so the next request starts from scratch.
                    fileFailed.delete();
                    stopSelf();
                    break;
                case DOWNING:
                    // Only the plugin types 11, 12 and 13 publish progress to other screens.
                    if (fromType == 11 || fromType == 12 || fromType == 13) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("progress", msg.arg1);
                        AppEventBus.getInstance().post("download_short_video_progress", 1048581, bundle);
                    }
                    LogUtil2.infoWithTag("UpdateService", "下载进度" + msg.arg1);
                    notificationBuilder.setContentText("当前下载进度 : " + msg.arg1 + "%");
                    // The bar maximum is fixed at 100, so arg1 is treated as a percentage; the max
                    // value reported by the downloader is never forwarded.
                    notificationBuilder.setProgress(100, msg.arg1, false);
                    notification = notificationBuilder.build();
                    notificationManager.notify(NotificationID, notification);
                    break;

            }
        }

        ;
    };

    /**
     * Picks the notification title. gameType 4 uses gameName; otherwise fromType 12 gets the
     * certification title; every other case keeps the short-video title. For example, gameType 0
     * with fromType 12 gives "认证服务下载". It must run after the fields are read from the intent.
     */
    private void getNotificationBuilder() {
        String gameTitle = "小视频下载";
        if (gameType == 4) {
            gameTitle = gameName;
        } else {
            if (fromType == 12){
                gameTitle = "认证服务下载";
            }
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(gameTitle)//标题
                .setContentText("当前下载进度 0%")
                .setSmallIcon(R.drawable.ns_logo_push)
                .setCategory("progress").setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)//点击后是否自动清除
                .setProgress(100, 0, false);//第一个参数是最大进度第二个是当前进度
    }

    /**
     * Sets the flag again and hands off to downloadUpdateFile. Results come back only through the
     * listener's handler messages.
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            isDownloading = true;
            downloadUpdateFile(downUrl, GameFileUtil.getApkLocalPath(fileNameString));
        }
    }

    /**
     * Logs "FIND-DL-<gameId>" or "LIVE-DL-<gameId>" depending on where the game was launched from;
     * other gameForm values log nothing.
     */
    private void hasGameFromByDownLoad() {
        if (gameForm == GameCenterHelper.GAME_TYPE_FIND) {
            StatisticsUtil.onEventLogged("FIND-DL-" + gameId);
        } else if (gameForm == GameCenterHelper.GAME_TYPE_LIVE) {
            StatisticsUtil.onEventLogged("LIVE-DL-" + gameId);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because this may be started from a Service context. The
     * read-permission grant lets the installer open the file URI returned by
     * CommonUtils.getFileUri.
     */
    public static void installApk(Context mContext, File file) {
        if (file != null && file.exists()) {
            Uri uri = CommonUtils.getFileUri(mContext, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } else {
            ToastUtil2.showShort("文件已丢失，请重新下载!");
        }
    }

    /**
     * Saves the downloaded path and the resolved plugin URL under short-video keys for types 11
     * and 13, or face-detection keys for type 12. The toast appears whenever the file exists, even
     * for other types that store nothing.
     */
    private void installPlugin(int fromType, String apkPath) {
        LogUtil2.debugWithTag("UpdateService", "installPlugin apkPath-->" + apkPath);
        File installFile = new File(apkPath);
        if (installFile.exists()) {
            String updateUrl;
            if (fromType == 11 || fromType == 13) {
                AppConfigStore.getInstance().setShortVideoPluginPath(apkPath);
                updateUrl = AppConfig.Companion.getInstance().resolveOcxUrl(ApiUrls.shortVideoPluginUrl);
                AppConfigStore.getInstance().setShortVideoUrl(updateUrl);
            } else if (fromType == 12) {
                AppConfigStore.getInstance().setFaceDetectionPluginPath(apkPath);
                updateUrl = AppConfig.Companion.getInstance().resolveOcxUrl(ApiUrls.faceDetectionPluginUrl);
                AppConfigStore.getInstance().setFaceDetectionPluginUrl(updateUrl);
            }
            ToastUtils2.showToastMessage("安装完成!");
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may redeliver a null intent on restart. There is nothing to download in that
        // case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A second request during a download is ignored, so the fields keep the values of the
        // running download.
        if (isDownloading) {
            return super.onStartCommand(intent, flags, startId);
        }
        this.downUrl = intent.getStringExtra("KeyDownUrl");
        this.gameName = intent.getStringExtra("KeyGameName");
        this.installPattern = intent.getIntExtra("installpattern", 0);
        this.appVersion = intent.getIntExtra("KeyVersion", 0);
        this.gameId = intent.getStringExtra("KeyGameId");
        this.gameForm = intent.getIntExtra("KeyGameFrom", 0);
        this.fromType = intent.getIntExtra("fromType", 0);
        this.gameType = intent.getIntExtra("KeyGameType", 0);
        // The local name is the URL with everything from the last "?v=1111" onward removed. For
        // example, "x/a.apk?v=1111" becomes "x/a.apk".
        fileNameString = downUrl;
        if (fileNameString.contains("?v=1111")) {
            fileNameString = fileNameString.substring(0, fileNameString.lastIndexOf("?v=1111"));
        }
        LogUtil2.error("走了么3333==创建前");
        if (!TextUtils.isEmpty(fileNameString)) {
            GameFileUtil.createFile(fileNameString);
            LogUtil2.error("走了么3333==创建后");
            // Flag set by GameFileUtil.createFile. On failure the user is shown the insert_card
            // message and the service stops without downloading.
            if (GameFileUtil.isCreateFileSucess) {
                // createNotification must run first because it assigns notificationManager, which
                // the notify call below and the handler both use.
                createNotification();
                getNotificationBuilder();
                notification = notificationBuilder.build();
                if (notificationManager != null) {
                    notificationManager.notify(NotificationID, notification);
                }
                createThread();
            } else {
                ToastUtil2.showResId(R.string.insert_card);
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On Android O and newer, notifications need a channel with CHANNEL_ID before they will
     * display. The channel is set to stay silent, without vibration or a badge, and to bypass Do
     * Not Disturb.
     */
    public void createNotification() {
        if (isDownloading) {
            return;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            /* 创建通知通道，id和名称都不能为空*/
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(NOTIFICAITON_DESCRIPTION);
            notificationChannel.canBypassDnd();//可否绕过，请勿打扰模式
            notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            notificationChannel.canShowBadge();//桌面launcher消息角标
            notificationChannel.setShowBadge(false);//不显示桌面launcher消息角标
            notificationChannel.setSound(null, null);//通知铃声设置为null
            notificationChannel.enableLights(false);//关闭闪光
            notificationChannel.setLightColor(Color.RED);//指定闪光是的灯光颜色
            notificationChannel.enableVibration(false);//是否启用振动
            notificationManager.createNotificationChannel(notificationChannel);//创建通知
        }
    }

    /*
                创建线程开始下载
             */
    public void createThread() {
        if (!isDownloading) {
            isDownloading = true;
            new DownLoadThread().start();
        }
    }


    /**
     * 下载文件
     */
    public void downloadUpdateFile(String downloadUrl, String saveFile) {
        // The save directory comes from ZalvoTiaFilePathManager, and only the file name is taken
        // from the local APK path.
        String downLoadDir = ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath("ZalvoTiaGame/");
        File localFile = new File(GameFileUtil.getApkLocalPath(fileNameString));
        FileDownloader.getInstance().downloadFile(downloadUrl, downLoadDir, localFile.getName(), new FileDownloader.DownloadListener2() {
            // Posts a progress message only when the value changes. For example, reports of 5, 5
            // and 6 produce two messages.
            long lastTimeProgress = 0L;

            @Override
            public void onDownloadSuccess(File file) {
                Message message = handler.obtainMessage();
                message.what = DOWN_OK;
                handler.sendMessage(message);
            }

            @Override
            public void onDownloading(long progress, long max) {
                if (lastTimeProgress != progress) {
                    Message message = handler.obtainMessage();
                    message.what = DOWNING;
                    message.arg1 = (int) progress;
                    handler.sendMessage(message);
                    lastTimeProgress = progress;
                }
            }

            @Override
            public void onDownloadFailed(Exception ex) {
                Message message = handler.obtainMessage();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        });

    }

}
