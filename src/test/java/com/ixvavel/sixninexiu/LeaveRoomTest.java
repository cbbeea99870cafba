/*
 * Tests leaving live rooms. StandIns.rooms().clientsIn(rid) counts the connections in a room, so
 * each test checks that the room left drops to zero and the room entered holds one. A shared
 * helper adds four more live rooms, registers a viewer and opens anchor1's room from a plain
 * activity. The first test presses back and sizes the retain dialog's list so its rows exist,
 * picks the first row and maps the started room's id back to a nickname shown in the list. The
 * second test runs on a nearly square screen. The third hands a list of rooms to RoomUtils and
 * pages the room's ViewPager2 forward and back.
 */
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
import androidx.viewpager2.widget.ViewPager2;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.manager.LeaveRoomManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Leaving a room: a viewer who pressed back within five minutes of entering gets the
 * retain dialog with the rooms the backend recommends instead; choosing one closes this room, which
 * ends its socket session, and opens the chosen one. Swiping from a room opened from a list leaves
 * it for the next room of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveRoomTest {

    @Test
    public void backOffersRecommendedRoomsAndOpensTheChosenOne() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String rid = routes.account("anchor1").rid;
        Activity room = enterWithFourMoreRoomsLive(routes, rid);
        // Entering the room opens exactly one connection to it.
        assertEquals(1, StandIns.rooms().clientsIn(rid));

        // Back is sent as a key event through onKeyDown, the path a hardware back press takes.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();

        Dialog dialog = Screens.dialog();
        assertNotNull("the retain dialog shows", dialog);
        RecyclerView list = dialog.findViewById(R.id.recycler_anchor_info);
        // A RecyclerView creates no child rows until it is measured and laid out, so without this
        // getChildAt(0) would find nothing. It is given an exact 480px width and up to 800px
        // height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        List<String> texts = Screens.texts(list);
        // The room being left is not among the recommendations.
        assertTrue(texts.toString(), !texts.contains("Anchor One"));
        list.getChildAt(0).performClick();
        Screens.settle();

        assertTrue(room.isFinishing());
        // Closing the room ends its socket session, so its connection count falls from 1 to 0.
        assertEquals(0, StandIns.rooms().clientsIn(rid));
        Intent next = shadowOf(room).getNextStartedActivity();
        assertNotNull("the chosen room opens", next);
        // The chosen room's id is matched against anchors 2 to 6. If none matches, nickname stays
        // null and the final check fails.
        String nextRid = next.getBundleExtra("bundle").getString("roomId");
        String nickname = null;
        for (String account : new String[]{"anchor2", "anchor3", "anchor4", "anchor5", "anchor6"}) {
            if (routes.account(account).rid.equals(nextRid)) {
                nickname = routes.account(account).nickname;
            }
        }
        assertTrue(nextRid, texts.contains(nickname));
    }

    /** On a nearly square screen (a foldable's inner display) the retain dialog isn't shown, so back closes the room. */
    @Test
    @Config(qualifiers = "w700dp-h800dp-port")
    public void backOnANearlySquareScreenClosesTheRoom() {
        LeaveRoomManager.INSTANCE.clearShownRooms(); // no retain dialog shown yet in this run
        ApiRoutes routes = StandIns.api().getRoutes();
        String rid = routes.account("anchor1").rid;
        Activity room = enterWithFourMoreRoomsLive(routes, rid);

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();

        // With no retain dialog, back alone finishes the room and drops its connection.
        assertTrue(room.isFinishing());
        assertEquals(0, StandIns.rooms().clientsIn(rid));
    }

    @Test
    public void swipingUpShowsTheNextRoomOfTheList() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.addLiveRoom("anchor3", "Anchor 3", "Room 3", 3);
        ArrayList<AnchorInfo> list = new ArrayList<>(); // a list screen's rows, as its adapter hands them on
        for (String account : new String[]{"anchor1", "anchor2", "anchor3"}) {
            AnchorInfo anchor = new AnchorInfo();
            anchor.setRid(routes.account(account).rid);
            anchor.setUid(String.valueOf(routes.account(account).uid));
            anchor.setNickname(routes.account(account).nickname);
            list.add(anchor);
        }
        // The first two rooms' ids are kept so their connection counts can be compared after each
        // page change.
        String first = list.get(0).getRid();
        String second = list.get(1).getRid();
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // The list must be set before entering so the room's pager has neighbouring rooms to page
        // to.
        RoomUtils.setAnchorList(list);
        CommonUtils.enterAnchorRoom(from, list.get(0));
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());
        ViewPager2 pager = room.findViewById(R.id.pager_liveroom);

        // Passing false switches pages at once, with no scroll animation to wait for.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        Screens.settle();
        List<String> head = Screens.texts(room.findViewById(R.id.lrh_head_first));
        assertTrue(head.toString(), head.contains("Anchor Two"));
        // Paging hands the single connection from the first room to the second; paging back below
        // reverses it.
        assertEquals(1, StandIns.rooms().clientsIn(second));
        assertEquals(0, StandIns.rooms().clientsIn(first));

        pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        Screens.settle();
        head = Screens.texts(room.findViewById(R.id.lrh_head_first));
        assertTrue(head.toString(), head.contains("Anchor One"));
        assertEquals(1, StandIns.rooms().clientsIn(first));
        assertEquals(0, StandIns.rooms().clientsIn(second));
    }

    /** A new viewer enters the room rid while four more rooms are live, opened from a plain activity. */
    private static Activity enterWithFourMoreRoomsLive(ApiRoutes routes, String rid) {
        // Adds anchors 3 to 6, four more live rooms besides the one being entered, so the retain
        // dialog has others to recommend.
        for (int i = 3; i <= 6; i++) {
            routes.addLiveRoom("anchor" + i, "Anchor " + i, "Room " + i, 3);
        }
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }
}
