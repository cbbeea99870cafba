/*
 * Drives teen mode through real screens: settings opens the password page, whose two entries
 * switch the mode on and lead to the video list. Alarms the screens registered with the
 * AlarmManager are then fired by action to bring up the lock and night pages, and the exit button
 * leads to the page that switches the mode off. The enter helper finds the field and button by
 * their position in the page rather than by id, and fire matches alarms by the action of their
 * saved intent, so both depend on layout order and on those action strings.
 * TeensModeManager.INSTANCE holds the mode flag that the assertions read before and after each
 * password step.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.TeenagersAcitvity;
import com.ixvavel.sixninexiu.activity.TeenagersListActivity;
import com.ixvavel.sixninexiu.activity.TeensModelVerActivity;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Teen mode from settings: setting its password turns it on and leaves its video list as the screen;
 * the 40-minute timer and the night alarm open the lock page, which takes only the right password;
 * turning it off with the password brings the main tabs back.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {

    @Test
    public void passwordTurnsItOnAlarmsLockItAndPasswordTurnsItOff() {
        // The video list can only show a row if the served teen video list holds an entry; cover
        // and video URL are left empty because only the title is checked.
        StandIns.api().getRoutes().teenVideos.add(Map.of("id", "1", "title", "Stars for kids", "cover_img", "", "video_url", ""));
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.rl_childrenmodle_out).performClick();
        Activity on = Screens.follow(settings);
        // The same password goes in twice; the mode is asserted as on only after the second entry.
        enter(on, "123456");
        enter(on, "123456");
        assertTrue(TeensModeManager.INSTANCE.isChildrenModeOn());
        Activity list = Screens.follow(on);
        assertTrue(list instanceof TeenagersListActivity);
        RecyclerView videos = list.findViewById(R.id.listview);
        // Measuring and laying out at 480x800 gives the RecyclerView a size, so it binds rows
        // whose texts can then be read.
        videos.measure(480, 800);
        videos.layout(0, 0, 480, 800);
        assertTrue(Screens.texts(videos).contains("Stars for kids"));

        // The timer alarm is looked up through the page that switched the mode on, using that
        // page's AlarmManager.
        Activity lock = fire(on, "action_teens_model_timer");
        assertTrue(lock instanceof TeensModelVerActivity);
        enter(lock, "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password shows the toast and leaves the lock page open; only the right password
        // finishes it.
        assertFalse(lock.isFinishing());
        enter(lock, "123456");
        assertTrue(lock.isFinishing());
        Activity night = fire(list, "action_childrenmodle_night");
        // The first text on the night page must carry the 22:00 boundary.
        assertTrue(Screens.texts(night.getWindow().getDecorView()).get(0).contains("22:00"));

        list.findViewById(R.id.teenager_exit).performClick();
        Activity off = Screens.follow(list);
        assertTrue(off instanceof TeenagersAcitvity);
        enter(off, "000000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password on the off page leaves the mode on.
        assertTrue(TeensModeManager.INSTANCE.isChildrenModeOn());
        enter(off, "123456");
        assertFalse(TeensModeManager.INSTANCE.isChildrenModeOn());
        assertEquals(MainTabActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
    }

    /** Lets the alarm with this action that a screen set (on its AlarmManager) go off; returns the screen it opens. */
    private static Activity fire(Activity screen, String action) {
        ShadowAlarmManager alarms = shadowOf(screen.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's operation is a PendingIntent, and the action of its saved intent is
            // what identifies the alarm.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
                Screens.settle();
                // The opened page is taken from the activities started on the application, not
                // from those started on the screen itself.
                return Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        }
        // If no scheduled alarm carries the action, the test fails with the action's name in the
        // message.
        throw new AssertionError("no alarm " + action);
    }

    /** Types a password on a teen-mode password page and taps its button. */
    private static void enter(Activity page, String password) {
        // The page's root view is the first child of the content frame; its second child is cast
        // to the password field and its third is used as the button, so reordering that layout
        // breaks the cast.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(password);
        View button = root.getChildAt(2);
        button.performClick();
        Screens.settle();
    }
}
