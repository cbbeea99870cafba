/*
 * Calls CommonUtils.openAnchorRoom from a bare Robolectric activity and inspects only the Intent
 * it queues and the static RoomUtils swipe list. No room screen is actually started, so no backend
 * is needed.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Room entry: every list and banner opens a room through CommonUtils, which starts
 * MBLiveRoomActivity with the room fragment class and the room's bundle, and puts the room first
 * in the shared swipe list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEntryTest {

    @Test
    public void openAnchorRoomStartsTheRoomScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The room id goes in as the string "10086" and the play flag as the int 1.
        CommonUtils.openAnchorRoom(from, 0, "10086", 1, "test");

        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a room screen is started", next);
        assertEquals(MBLiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MBLiveFragment.class, next.getSerializableExtra("CLASSFRAMENT"));
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("10086", bundle.getString("roomId"));
        // The play flag passed as int 1 must arrive in the bundle as the string "1".
        assertEquals("1", bundle.getString("isPlay"));
        // RoomUtils state is static: currentIndex must point at the entry for the room just
        // opened.
        assertEquals("10086", RoomUtils.roomList.get(RoomUtils.currentIndex).getRid());
    }

    @Test
    public void noRoomIdStartsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // Room id "0" counts as no room, so nothing is queued.
        CommonUtils.openAnchorRoom(from, 0, "0", 1, "test");

        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
