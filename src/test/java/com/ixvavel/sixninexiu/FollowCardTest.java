package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment;
import com.ixvavel.sixninexiu.fragment.AttentionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * After following anchors, the follow card shows their live rooms and dynamics, and the follow page's
 * summary row counts those who are live, with their heads.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCardTest {

    @Test
    public void followedAnchorsRoomAndDynamicShow() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.addDynamic("anchor1", "Rehearsal tonight");
        ApiRoutes.User plain = routes.account(Screens.register("secret12"));
        ApiRoutes.Room off = routes.addLiveRoom("anchorOff", "Anchor Off", "Later", 3);
        off.live = false;
        String phone = Screens.register("secret12");
        routes.account(phone).follows.add(routes.account("anchor1").uid);
        routes.account(phone).follows.add(off.anchor.uid);
        routes.account(phone).follows.add(plain.uid);
        Screens.logIn(phone, "secret12");

        Activity card = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", AttentionCardFragment.class));
        List<String> shown = Screens.texts(card.getWindow().getDecorView());
        // the followed anchors' header (not the recommendations' one) and the followed dynamics' section
        assertTrue(shown.toString(), shown.containsAll(List.of("王牌主播", "Anchor One", "关注的动态", "Rehearsal tonight")));

        // the follow page: its summary row counts the followed anchors who are live and shows their heads
        View summary = summary("1");
        assertEquals(View.VISIBLE, summary.findViewById(R.id.recommend_anthor_poster_1).getVisibility());
        assertEquals(View.GONE, summary.findViewById(R.id.recommend_anthor_poster_2).getVisibility());
        // a user who follows nobody
        Screens.register("secret12");
        assertEquals(View.GONE, summary("0").findViewById(R.id.recommend_anthor_poster_1).getVisibility());
    }

    /** Opens the follow page; returns its summary row, which must read that count. */
    private static View summary(String count) {
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", AttentionFragment.class));
        return Screens.row(page.findViewById(R.id.rv_expand_view), R.id.recommend_anthor_name,
                page.getString(R.string.recommend_anthor_name, count));
    }
}
