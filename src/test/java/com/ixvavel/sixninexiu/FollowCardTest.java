package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.AttentionCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** After following an anchor, the follow card shows the anchor's live room and dynamics. */
@RunWith(RobolectricTestRunner.class)
public class FollowCardTest {

    @Test
    public void followedAnchorsRoomAndDynamicShow() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.addDynamic("anchor1", "Rehearsal tonight");
        String phone = Screens.register("secret12");
        routes.account(phone).follows.add(routes.account("anchor1").uid);
        Screens.logIn(phone, "secret12");

        Activity card = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", AttentionCardFragment.class));
        List<String> shown = Screens.texts(card.getWindow().getDecorView());
        // the followed anchors' header (not the recommendations' one) and the followed dynamics' section
        assertTrue(shown.toString(), shown.containsAll(List.of("王牌主播", "Anchor One", "关注的动态", "Rehearsal tonight")));
    }
}
