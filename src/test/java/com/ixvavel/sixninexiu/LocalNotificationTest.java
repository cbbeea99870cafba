/*
 * Signs a user in, then makes the app look backgrounded: the launcher is set as the running task,
 * and the main activity is paused and stopped. The routes then deliver a system notice through IM.
 * The test checks that exactly one notification is posted, with the notice's title. It then drains
 * the activities the login already started, fires the notification's content intent, and collects
 * every activity started afterwards to find the main tabs and the room.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Local notifications: a system notice that IM brings while the app is in the background
 * is posted as a notification (PushMessageHandler2); tapping it (NotificationClickReceiver, "notification_clicked")
 * opens the main tabs and the room that the notice's link names.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    @Test
    public void noticeArrivingInTheBackgroundIsPostedAndItsTapOpensTheRoom() throws PendingIntent.CanceledException {
        ApiRoutes routes = StandIns.api().getRoutes();
        String rid = routes.account("anchor1").rid;
        String phone = Screens.register("secret12");
        // Cleared so that logIn goes through a full sign-in.
        AppGlobals.userInfo = null;
        Activity main = Screens.logIn(phone, "secret12");

        // the user goes to the home screen
        Application app = RuntimeEnvironment.getApplication();
        // The activity manager now reports the launcher as the top of the only running task, so
        // code reading the top task sees the home screen rather than the app.
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(home));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping through Instrumentation runs the activity's lifecycle callbacks, as
        // leaving for the home screen would.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);

        // The notice's link ends in anchor1's room id, which the tap must open.
        routes.systemNotice(phone, "Evening show", "Anchor One is live", "", "https://www.liveshow.example/room/" + rid);
        Screens.settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, nm.getActiveNotifications().length);
        Notification posted = nm.getActiveNotifications()[0].getNotification();
        assertEquals("Evening show", posted.extras.getString(Notification.EXTRA_TITLE));

        // Draining the queue here leaves only the activities that the tap opens for the loop
        // below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the login opened
        }
        posted.contentIntent.send();
        Screens.settle();
        Intent room = null;
        List<String> opened = new ArrayList<>();
        // Every started class name is kept for the failure message. room keeps the last live-room
        // intent, and if none was started it stays null and the last assertion throws.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
            room = next.getComponent().getClassName().equals(MBLiveRoomActivity.class.getName()) ? next : room;
        }
        assertTrue(opened.toString(), opened.contains(MainTabActivity.class.getName()));
        assertEquals(rid, room.getBundleExtra("bundle").getString("roomId"));
    }
}
