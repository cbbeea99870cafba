package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import liveshow.standin.ApiRoutes;

/**
 * Mic link in a voice room: the viewer opens the mic popup from the footer and applies
 * for a mic; the request joins the room's queue; the popup then offers to cancel, and cancelling
 * takes it out of the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMicLinkTest {

    @Test
    public void viewerAppliesForTheMicAndCancels() throws ReflectiveOperationException {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.Room room = routes.addLiveRoom(Screens.register("secret12"), "Host", "Voice room", 21);
        room.roomType = 19;
        ApiRoutes.User viewer = routes.account(Screens.register("secret12"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 19, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());

        TextView mic = openMicPopup(live);
        assertEquals("申请连麦", mic.getText().toString());
        mic.performClick();
        Screens.settle();
        assertEquals(Set.of(viewer.uid), routes.micRequests(room.rid));

        mic = openMicPopup(live);
        assertEquals("取消申请", mic.getText().toString());
        mic.performClick();
        Screens.settle();
        assertTrue(routes.micRequests(room.rid).isEmpty());
        assertEquals("申请连麦", mic.getText().toString());
    }

    /** Taps the footer's mic button; the mic popup's button (the popup shows in its own window). */
    @SuppressWarnings("unchecked")
    private static TextView openMicPopup(Activity live) throws ReflectiveOperationException {
        live.findViewById(R.id.ll_mb_liveroom_footer).findViewById(cn.sixninexiu.tomatojy.R.id.rl_voiceroom_mic).performClick();
        Screens.settle();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            TextView button = window.findViewById(R.id.btn_lianmai_status);
            if (button != null && button.isShown()) {
                return button;
            }
        }
        throw new AssertionError("no mic popup");
    }
}
