package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Anchor PK, a gift PK: anchor B waits for a match; anchor A opens the PK panel in its
 * broadcast room and starts a gift PK, which matches the two; A's room shows the PK bar, a viewer's
 * gift to A moves A's score, and when the time is up the result shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorPkTest {

    @Test
    public void giftPkMatchesScoresAndShowsTheResult() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String other = Screens.register("secret12");
        routes.addLiveRoom(other, "Anchor B", "B show", 3);
        String otherToken = routes.account(other).token;
        String viewer = Screens.register("secret12");
        routes.credit(viewer, 100);
        String viewerToken = routes.account(viewer).token;
        String phone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(phone, "Anchor A", "A show", 3);
        room.live = false;
        Activity live = AnchorLiveTest.goLive(phone, "PK night");
        routes.pkSeconds = 6;
        AnchorLiveTest.viewerGet("/live/roompk/sendPkInvite?type=3&token=" + otherToken);

        live.findViewById(R.id.iv_mb_liveroom_pk).performClick();
        Screens.settle();
        // the first time, the PK guide keeps its button locked for 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Screens.dialog().findViewById(R.id.tv_enter).performClick();
        Screens.settle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView modes = panel.getContentView().findViewById(R.id.play_start_pk_info_rv);
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.sponsor_pk_buy).performClick();
        Screens.settle();

        View bar = live.findViewById(R.id.mb_play_pk_anchorinfo);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(List.of("00:06", "0", "0"), Screens.texts(bar));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&token=" + viewerToken);
        Screens.settle();
        assertEquals(List.of("0", "10"), Screens.texts(bar).subList(1, 3));

        for (int i = 0; i < 8 && Screens.dialog() == null; i++) {
            Screens.settle();
        }
        List<String> result = Screens.texts(Screens.dialog().getWindow().getDecorView());
        assertTrue(result.toString(), result.containsAll(List.of("10", "0")));
    }
}
