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

/**
 * The room's user list (jobs.md §52): in the entered room the viewer taps the head's contribution
 * users; the floating panel opens the room's user list, whose online tab lists the room's viewers
 * as the API stand-in recorded them on entry, the viewer among them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUserListTest {

    @Test
    public void headOpensTheUserListWithTheViewerInIt() {
        String rid = StandIns.api().getRoutes().account("anchor1").rid;
        Screens.register("secret12");
        String nickname = AppGlobals.userInfo.getNickname();
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());

        room.findViewById(R.id.lrh_head_first).findViewById(R.id.view_contribution_users).performClick();
        Screens.settle();

        View panel = room.findViewById(R.id.fl_content_float);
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
