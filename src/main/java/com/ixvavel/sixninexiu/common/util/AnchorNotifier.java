/*
 * Posts and removes one status-bar notification, id 1, that leads back into the live room being
 * watched. showLiveNotification builds a launcher-style intent aimed at the hosting activity's own
 * class, carrying the fragment class and a bundle describing the anchor, wraps it in a
 * PendingIntent and posts it. cancelNotification removes the same id. Each post replaces the
 * earlier one instead of adding another.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

public class AnchorNotifier {
    /**
     * Supplies the notification manager, the intent's target class and the builder context; held
     * for the object's whole lifetime.
     */
    private Activity activity;

    public AnchorNotifier(Activity activity) {
        this.activity = activity;
    }

    public void cancelNotification() {
        NotificationManager mNotificationManager = (NotificationManager) AppGlobals.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is the id showLiveNotification posts under, so this removes that notification; with
        // nothing posted it has no effect.
        mNotificationManager.cancel(1);
    }

    /** Same as showLiveNotification. */
    public void showNotification(AnchorInfo anchor) {
        showLiveNotification(anchor);
    }

    public void showLiveNotification(AnchorInfo anchor) {
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String vid = anchor.getRid();
        String anchorName = anchor.getNickname();
        String notifyTitle = "您正在观看" + anchorName + "的直播";


        // Aims the tap at the activity's own class, so it returns to the same screen type; the
        // fragment class travels under CLASSFRAMENT and the room data under bundle.
        Intent realIntent = new Intent(activity, activity.getClass());
        realIntent.putExtra("CLASSFRAMENT", MBLiveFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("roomId", vid);
        // isPlay is stored as the string form of the anchor's value, not as a number.
        bundle.putString("isPlay", anchor.getIsplay() + "");
        bundle.putString("nickname", anchorName);
        bundle.putParcelable("mb_anchor", anchor);
        bundle.putBoolean("ishome", true);
        realIntent.putExtra("bundle", bundle);

        realIntent.setAction(Intent.ACTION_MAIN);
        realIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so after anchor A and then anchor B, a tap opens B's room.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, realIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //设置通知栏点击跳转

        Notification notification = new Notification.Builder(activity).setAutoCancel(true)  //Dismiss on touch
                .setContentTitle(notifyTitle)  //Title to appear in status bar
                .setContentText("点击返回直播间")  //Message to appear in the notification
                .setContentIntent(pendingIntent)  //The intent to start your activity
                .setSmallIcon(R.drawable.logo) //A resource for the icon
                .setCategory(Notification.CATEGORY_REMINDER) //A category used during Priority Ringer Mode
                .setWhen(System.currentTimeMillis()) //Long value representing the time the event occurred (generally now).
                .getNotification();
        // The ongoing flag stops the user swiping the notification away, while auto-cancel still
        // removes it once it is tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // defaults is assigned rather than OR-ed, so lights are the only default applied; the blue
        // colour and 5000 ms on-time that follow set how they flash.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 5000;//闪光时间，毫秒
        mNotificationManager.notify(1, notification);

    }
}
