/*
 * Keeps a foreground service running while a screen capture is active. Each start creates a
 * low-importance notification channel and promotes the service with an ongoing notification;
 * destroying the service removes that notification.
 */
package com.ixvavel.sixninexiu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixvavel.sixninexiu.R;

/**
 * 截屏（MediaProjection）期间的前台服务：系统要求录屏时有一个 mediaProjection 类型的前台服务在运行
 */
public class MediaService extends Service {

    private static final String CHANNEL_ID = "media_projection";
    private static final int NOTIFICATION_ID = 0x3E7;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Channels exist from API 26 on. Creating a channel whose id already exists only
            // updates it, so repeated starts add no duplicates.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "截屏", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("正在截屏")
                .setOngoing(true)
                .build();
        // From API 29 the media projection service type is passed to startForeground. That type
        // must also be declared for this service in the manifest, or the call fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // Not sticky: if the process is killed, the service is not recreated until something
        // starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }
}
