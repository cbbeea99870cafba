package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Leaving a room (jobs.md §61): a viewer who pressed back within five minutes of entering gets the
 * retain dialog with the rooms the backend recommends instead; choosing one closes this room, which
 * ends its socket session, and opens the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveRoomTest {

    @Test
    public void backOffersRecommendedRoomsAndOpensTheChosenOne() {
        ApiRoutes routes = StandIns.api().getRoutes();
        for (int i = 3; i <= 6; i++) {
            routes.addLiveRoom("anchor" + i, "Anchor " + i, "Room " + i, 3);
        }
        String rid = routes.account("anchor1").rid;
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());
        assertEquals(1, StandIns.rooms().clientsIn(rid));

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();

        Dialog dialog = Screens.dialog();
        assertNotNull("the retain dialog shows", dialog);
        RecyclerView list = dialog.findViewById(R.id.recycler_anchor_info);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), !texts.contains("Anchor One"));
        list.getChildAt(0).performClick();
        Screens.settle();

        assertTrue(room.isFinishing());
        assertEquals(0, StandIns.rooms().clientsIn(rid));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull("the chosen room opens", next);
        String nextRid = next.getBundleExtra("bundle").getString("roomId");
        String nickname = null;
        for (String account : new String[]{"anchor2", "anchor3", "anchor4", "anchor5", "anchor6"}) {
            if (routes.account(account).rid.equals(nextRid)) {
                nickname = routes.account(account).nickname;
            }
        }
        assertTrue(nextRid, texts.contains(nickname));
    }
}
