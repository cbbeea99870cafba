package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.fragment.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Watch history: a logged-in viewer enters a room, the personal centre's recent
 * row lists its anchor, its history page (HistoryFragment) lists it too, and clearing it there
 * empties the stand-in's history and the page. Pulling up a short history loads nothing more and keeps it
 * clearable.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    @Test
    public void enteredRoomIsListedAndCleared() {
        long anchor = StandIns.api().getRoutes().account("anchor1").uid;
        String phone = Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // The anchor's uid is passed as the room id; opening the room and finishing it is enough
        // for the visit to be recorded.
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(anchor), 1, "hot");
        Screens.start(shadowOf(from).getNextStartedActivity()).finish();
        Screens.settle();

        Activity main = Screens.openTab(phone, "secret12", 3);
        // The recent row cuts a name to five characters plus an ellipsis, so "Anchor One" shows as
        // "Ancho...".
        assertTrue(Screens.texts(main.findViewById(R.id.recentRecy)).contains("Ancho..."));

        main.findViewById(R.id.constraintRecent).performClick();
        Activity history = Screens.follow(main);
        assertTrue(Screens.texts(history.findViewById(R.id.subscribe_list)).contains("Anchor One"));

        // The title bar's right button starts the clearing, and the confirm dialog must be
        // answered before the list empties.
        history.findViewById(com.velvato.crash.R.id.right_tv).performClick();
        Screens.settle();
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertTrue(StandIns.api().getRoutes().account(phone).history.isEmpty());
        assertFalse(Screens.texts(history.findViewById(R.id.subscribe_list)).contains("Anchor One"));
    }

    @Test
    public void pullingUpAShortHistoryKeepsItClearable() {
        long anchor = StandIns.api().getRoutes().account("anchor1").uid;
        Screens.register("secret12");
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(anchor), 1, "hot");
        Screens.start(shadowOf(from).getNextStartedActivity()).finish();
        Screens.settle();
        Activity history = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", HistoryFragment.class).putExtra(SubPageActivity.ARGMENT_KEY, new Bundle()));

        // the user scrolls the one-row list to its end and pulls up: there is nothing more, the row stays clearable
        View list = history.findViewById(R.id.subscribe_list);
        // Scrolling far past the end puts the list at its bottom, which the refresh layout needs
        // before a pull up counts as loading more.
        list.scrollBy(0, 10_000);
        View refresh = history.findViewById(cn.sixninexiu.tomatojy.R.id.smartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // Touches start at y 1000 and end at y 0, an upward drag of 1000 pixels over 150 ms, and
        // the small first move lets the layout see a drag begin.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 0, 980, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 0, 0, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.settle();
        assertTrue(Screens.texts(list).contains("Anchor One"));
        // The clear button stays enabled because the list still holds its row.
        assertTrue(history.findViewById(com.velvato.crash.R.id.right_tv).isEnabled());
    }
}
