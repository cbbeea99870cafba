/*
 * Supplies NotificationCompat builders tied to notification channels. Every factory funnels into
 * buildNotificationBuilder. On Android 8.0 and later it registers a channel with the given id,
 * name and importance, lights on and the default notification sound, then returns a builder bound
 * to that channel id. On older versions it returns a plain builder and ignores the importance. The
 * push variants share the nxtId channel at different importance, anchor alerts get a
 * high-importance channel and game alerts a low-importance one.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels {
    /**
     * Used by createPushChannel, createDefaultPushChannel, createSilentPushChannel and
     * createLowPushChannel alike. Once the system holds the channel, a later call with another
     * importance does not raise it, so which one runs first on a device shapes how all of them
     * behave.
     */
    private static String DEFAULT_CHANNEL_ID = "nxtId";
    private static String DEFAULT_CHANNEL_NAME = "zalvotiaPush";
    private static String ANCHOR_ID_KEY = "anchorId";
    private static String ANCHOR_NAME_KEY = "anchorName";
    private static String GAME_ID_KEY = "gameId";
    private static String GAME_NAME_KEY = "gameName";

    public static NotificationCompat.Builder createPushChannel(Context app, NotificationManager notificationManager){
        return createHighChannel(app,DEFAULT_CHANNEL_ID,DEFAULT_CHANNEL_NAME,notificationManager);
    }

    public static NotificationCompat.Builder createDefaultPushChannel(Context app, NotificationManager notificationManager){
        // The -1 only reaches buildNotificationBuilder below API 26, where the importance is never
        // read.
        int importance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_DEFAULT;
        }
        return buildNotificationBuilder(app,DEFAULT_CHANNEL_ID,DEFAULT_CHANNEL_NAME,notificationManager,importance);
    }

    public static NotificationCompat.Builder createSilentPushChannel(Context app, NotificationManager notificationManager){
        int importance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_MIN;
        }
        return buildNotificationBuilder(app,DEFAULT_CHANNEL_ID,DEFAULT_CHANNEL_NAME,notificationManager,importance);
    }

    public static NotificationCompat.Builder createAnchorChannel(Context app, NotificationManager notificationManager){
        // The anchor channel uses the anchorId and anchorName strings as its channel id and
        // visible name, at high importance.
        return createHighChannel(app,ANCHOR_ID_KEY,ANCHOR_NAME_KEY,notificationManager);
    }

    public static NotificationCompat.Builder buildNotificationBuilder(Context app,String id,String name,NotificationManager notificationManager,int importance){
        NotificationCompat.Builder notifyBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on every factory call; repeating createNotificationChannel with the same id
            // updates the existing channel rather than adding a duplicate.
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription("通知渠道的描述1");
            channel.enableLights(true);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            // The builder gets the application context instead of the passed context, and the same
            // id, so posts land on the channel just registered.
            notifyBuilder = new NotificationCompat.Builder(app.getApplicationContext(),id);
        }else{
            // Below API 26 there are no channels, so the builder has no channel id and the
            // importance computed by the caller is dropped.
            notifyBuilder = new NotificationCompat.Builder(app.getApplicationContext());
        }
        return notifyBuilder;
    }

    public static NotificationCompat.Builder createHighChannel(Context app,String id,String name,NotificationManager notificationManager){
        int importance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }
        return buildNotificationBuilder(app,id,name,notificationManager,importance);
    }

    public static NotificationCompat.Builder createLowPushChannel(Context app, NotificationManager notificationManager){
        return createLowChannel(app,DEFAULT_CHANNEL_ID,DEFAULT_CHANNEL_NAME,notificationManager);
    }

    public static NotificationCompat.Builder createLowChannel(Context app,String id,String name,NotificationManager notificationManager){
        int importance = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_LOW;
        }
        return buildNotificationBuilder(app,id,name,notificationManager,importance);
    }

    public static NotificationCompat.Builder createGameChannel(Context app, NotificationManager notificationManager){
        // Game notifications get their own gameId channel at low importance, separate from the
        // shared push channel.
        return createLowChannel(app,GAME_ID_KEY,GAME_NAME_KEY,notificationManager);

    }
}
