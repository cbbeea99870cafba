package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The room's user list: in the entered room the viewer taps the head's contribution
 * users; the floating panel opens the room's user list, whose contribution tab ranks the senders by
 * the coins they gave and whose online tab lists the room's viewers as the API stand-in recorded
 * them on entry, the viewer among them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserListTest {

    @Test
    public void headOpensTheUserListWithSendersAndViewers() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String rid = routes.account("anchor1").rid;
        ApiRoutes.User small = routes.account(Screens.register("secret12"));
        ApiRoutes.User big = routes.account(Screens.register("secret12"));
        for (ApiRoutes.User sender : new ApiRoutes.User[]{small, big}) {
            routes.credit(sender.accountname, 100);
            AnchorLiveTest.viewerGet("/send/sendGift?rid=" + rid + "&gid=1&count=" + (sender == big ? 75 : 30) + "&token=" + sender.token);
        }
        Screens.register("secret12");
        String nickname = AppGlobals.userInfo.getNickname();
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());

        room.findViewById(R.id.lrh_head_first).findViewById(R.id.view_contribution_users).performClick();
        Screens.settle();

        View panel = room.findViewById(R.id.fl_content_float);
        panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)); // the lists have a screen's height to fill
        panel.layout(0, 0, 480, 800);
        List<String> ranked = Screens.texts(panel);
        int first = ranked.indexOf(big.nickname);
        assertTrue(ranked.toString(), first >= 0 && first < ranked.indexOf(small.nickname));
        ((View) tab(panel, "在线用户").getParent()).performClick();
        Screens.settle();

        List<String> rows = Screens.texts(panel);
        assertTrue(rows.toString(), rows.contains(nickname));
    }

    private static TextView tab(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = tab(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
