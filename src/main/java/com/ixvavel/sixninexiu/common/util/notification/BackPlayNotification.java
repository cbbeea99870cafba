/*
 * Shows one ongoing notification with a custom layout telling the user that the app keeps playing
 * in the background, with an anchor name, a head image and a play/pause button. Each
 * showNotification call rebuilds the notification manager, the broadcast PendingIntent and the
 * builder, and creates the channel on API 26+. It reuses a single RemoteViews and posts under a
 * fixed id, so each call replaces the previous notification instead of adding another.
 * cancelNotification removes it by that same id.
 */
package com.ixvavel.sixninexiu.common.util.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers;

public class BackPlayNotification {
    private final String TAG = getClass().getSimpleName();
    /**
     * Fixed id shared by notify and cancel, so at most one of these notifications is shown at a
     * time.
     */
    private static final int NOTIFICATION_ID = 291;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private PendingIntent pendingIntent;

    private Context context;

    public BackPlayNotification(Context context) {
        this.context = context;
    }

    /**
     * 创建后台播放通知的渠道（API 26+），返回渠道 id
     */
    private String createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        CharSequence name = context.getString(R.string.app_name);
        String description = "通知栏播放控制";
        String channelName = "music_01";
        // The channel id is returned on every API level; below API 26 no channel exists and
        // NotificationCompat ignores the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelName, name, importance);
            channel.setDescription(description);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
        return channelName;
    }

    /**
     * Runs on every showNotification, so the manager, the PendingIntent and the builder are all
     * replaced before each post.
     */
    private void buildNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, SystemInfoReceivers.class);
        intent.setAction("action_notify_living_pause");

        // The tap broadcasts the pause action to SystemInfoReceivers; the request code is the
        // clock in ms modulo 1000000, so 5123456 ms gives 123456.
        pendingIntent = PendingIntent.getBroadcast(context,
                (int) (System.currentTimeMillis() % 1000000),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Ongoing keeps the user from swiping it away, and only-alert-once keeps repeated notify
        // calls under the same id silent.
        notificationBuilder = new NotificationCompat.Builder(context, createNotificationChannel())
                .setSmallIcon(com.ixvavel.sixninexiu.R.drawable.logo)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
    }

    /**
     * The manager is only obtained in buildNotification, so before the first showNotification this
     * does nothing.
     */
    public void cancelNotification() {
        if (notificationManager != null)
            notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Created once and then reused; every showNotification overwrites its text, image, icon and
     * click intent.
     */
    RemoteViews remoteViews;

    @SuppressLint("RestrictedApi")
    public void showNotification(boolean isPlaying, String imageUrl, String anchorName) {
        // Must run first, because the PendingIntent and builder used below are created here.
        buildNotification();
        if (remoteViews == null)
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_back_play);

        remoteViews.setTextViewText(cn.sixninexiu.tomatojy.R.id.anchorName, anchorName);
        remoteViews.setTextViewText(R.id.appIsRunning, context.getString(R.string.app_name) + "正在后台播放");
        remoteViews.setImageViewBitmap(R.id.headImage, BitmapLoader.loadBitmap(context, imageUrl));
        // isPlaying only chooses the button icon; the click intent sends the same action in both
        // states.
        remoteViews.setImageViewResource(R.id.pause, isPlaying ? R.drawable.ic_video_cover_item_play : R.drawable.icon_video_play);
        remoteViews.setOnClickPendingIntent(R.id.pause, pendingIntent);
        notificationBuilder.setContent(remoteViews);
        // Reusing NOTIFICATION_ID updates the existing notification in place.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }


}
