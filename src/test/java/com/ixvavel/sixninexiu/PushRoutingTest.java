/*
 * opens walks a chain of started screens: it reads each intent an activity started and starts the
 * next screen through Screens.start until an intent targets the wanted class. This lets a test
 * reach a screen without naming the steps in between. The first test hands the routing activity a
 * push payload that names one room and walks the chain to the room screen. The second test logs
 * in, then delivers two view links to the running main activity through onNewIntent. The first
 * link must start a screen whose url extra is the decoded address, and the second, on another
 * host, must start nothing.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.TransparentPushRoutingActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TPNS click routing: the push SDK opens TransparentPushRoutingActivity with the
 * notification's custom content; it opens the main tabs, which open the room the payload names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    /** Opens the screens an activity starts, one after another, until one asks for the target; returns that intent. */
    static Intent opens(Activity from, Class<?> target) {
        // Each getNextStartedActivity call consumes one queued intent. Only the first intent of
        // each screen that is not the target gets followed, and anything else that screen queued
        // is never read.
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(target.getName())) {
                return next;
            }
            from = Screens.start(next);
        }
        // Null means the chain ran out before any screen asked for the target class.
        return null;
    }

    @Test
    public void tpnsClickOpensTheMainTabsAndTheRoomItNames() {
        String rid = StandIns.api().getRoutes().account("anchor1").rid;
        Screens.register("secret12");
        String payload = "{\"click_type\":0,\"id\":\"1\",\"notice_type\":\"1\",\"rids\":[{\"rid\":\"" + rid
                + "\",\"room_type\":0}],\"url\":\"\",\"url_title\":\"\"}";
        // The payload is passed under the push SDK's custom-content extra key, the same key the
        // routing activity is handed on a notification click.
        Activity routing = Screens.start(new Intent(RuntimeEnvironment.getApplication(), TransparentPushRoutingActivity.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, payload));
        Intent room = opens(routing, MBLiveRoomActivity.class);
        assertEquals(rid, room.getBundleExtra("bundle").getString("roomId"));
    }

    @Test
    public void viewLinkOpensTheAppsOwnPageOnly() {
        StandIns.api();
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Activity main = Screens.logIn(phone, "secret12");
        // Drains every intent the login queued on the main activity, so the checks below see only
        // what the links start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the login opened
        }
        // links arriving while the main tabs run (singleTask)
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The url query parameter is percent-encoded; the assertion expects it decoded to the
        // plain https help address in the started screen's url extra.
        instrumentation.callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("sixninexiu://open?url=https%3A%2F%2Fh5.liveshow.example%2Fhelp%2Findex.html")));
        assertEquals("https://h5.liveshow.example/help/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        instrumentation.callActivityOnNewIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("sixninexiu://open?url=https%3A%2F%2Foutside.example%2Fpage")));
        // Null here means the link on the other host started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
