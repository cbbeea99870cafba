package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import liveshow.standin.ApiRoutes;

/**
 * User card actions in the room: the room's anchor opens a viewer's card from the
 * room's user list and makes them a manager and bans their speech (the picker's first duration);
 * the banned viewer's chat is then refused, and, having re-entered as a manager, they ban another
 * viewer from that viewer's card. A plain viewer's card of another viewer has no such
 * actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomModerationTest {

    @Test
    public void anchorMakesManagerAndBansFromTheUserCard() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String viewerPhone = Screens.register("secret12");
        ApiRoutes.User viewer = routes.account(viewerPhone);
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        // The anchor registers last, so the app is signed in as the anchor when the room opens,
        // and the card shows the anchor's actions.
        String anchorPhone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(anchorPhone, "Host", "My room", 3);

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 1, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());
        room.viewers.add(viewer.uid); // the viewer comes in after the anchor
        Dialog card = openCardFromUserList(live, viewer.nickname);

        card.findViewById(R.id.tv_manage).performClick();
        Screens.settle();
        assertTrue(room.managers.contains(viewer.uid));
        assertEquals("取消管理", ((TextView) card.findViewById(R.id.tv_manage)).getText().toString());

        // The ban duration picker is looked up in the room activity's decor view, not in the card
        // dialog, which has a window of its own.
        card.findViewById(R.id.tv_forbidden).performClick();
        Screens.settle();
        live.getWindow().getDecorView().findViewById(R.id.picker_job_tv_submit).performClick();
        Screens.settle();
        assertTrue(room.banned.contains(viewer.uid));

        // The anchor's room is closed and the viewer signs in, then the same starting activity
        // opens the same room again as that viewer.
        live.finish();
        Screens.logIn(viewerPhone, "secret12");
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 1, "hot");
        Activity banned = Screens.start(shadowOf(from).getNextStartedActivity());
        // the room's info, which carries this viewer's ban, comes over HTTP: let it arrive before chatting
        Screens.settle();
        Screens.settle();
        banned.findViewById(R.id.tv_liveroom_public_chat).performClick();
        Screens.settle();
        // The chat input shows as a PopupWindow outside the activity's views, so it is taken from
        // the application's latest popup.
        android.widget.PopupWindow input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.EditText) input.getContentView().findViewById(R.id.etInput)).setText("hi");
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();
        assertEquals("您已被禁言", ShadowToast.getTextOfLatestToast());

        // the room server's entry notice told the manager's app its role here: it bans a viewer from the card
        room.viewers.add(other.uid);
        // The banned viewer's screen opens the card now; a visible ban action there shows the app
        // took its manager role from the room.
        View forbid = openCardFromUserList(banned, other.nickname).findViewById(R.id.tv_forbidden);
        assertTrue(forbid.isShown());
        forbid.performClick();
        Screens.settle();
        banned.getWindow().getDecorView().findViewById(R.id.picker_job_tv_submit).performClick();
        Screens.settle();
        assertTrue(room.banned.contains(other.uid));
    }

    @Test
    public void plainViewerHasNoActionsAndAKickedViewerLeaves() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Host", "My room", 3);
        ApiRoutes.User other = routes.account(Screens.register("secret12"));
        // The viewer registers last, so the room is opened as this plain viewer, not as the anchor
        // or the other user.
        ApiRoutes.User viewer = routes.account(Screens.register("secret12"));

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 1, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());
        room.viewers.add(other.uid);
        Dialog card = openCardFromUserList(live, other.nickname);
        // None of the three actions (manage, ban, kick out) may be shown on a plain viewer's card.
        for (int id : new int[]{R.id.tv_manage, R.id.tv_forbidden, R.id.tv_out}) {
            assertFalse(card.findViewById(id).isShown());
        }
        card.dismiss();

        // the anchor kicks the viewer from the anchor's phone
        URL kick = new URL("http://api.liveshow.example/userright/kickuser?token=" + anchor.token + "&rid=" + room.rid
                + "&dstuid=" + viewer.uid + "&timeType=1");
        HttpURLConnection http = (HttpURLConnection) kick.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", StandIns.api().getPort())));
        assertEquals(200, http.getResponseCode());
        http.disconnect();
        Screens.settle();
        assertTrue(room.kicked.contains(viewer.uid));
        assertEquals("您被踢出房间", ShadowToast.getTextOfLatestToast());
        // The room is checked as finishing only after one second of main-looper time, so that
        // posts delayed up to then have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(live.isFinishing());
    }

    /**
     * Returns the dialog that opens after tapping the row with the given nickname in the
     * online-users tab of the room's user list.
     */
    private static Dialog openCardFromUserList(Activity live, String nickname) {
        live.findViewById(R.id.lrh_head_first).findViewById(R.id.view_contribution_users).performClick();
        Screens.settle();
        View panel = live.findViewById(R.id.fl_content_float);
        ((View) text(panel, "在线用户").getParent()).performClick();
        Screens.settle();
        View row = text(panel, nickname);
        // Climbs from the nickname text to the list item view; if the nickname is absent, text
        // returns null and this throws NullPointerException.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Screens.settle();
        return Screens.dialog();
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given string;
     * it does not check visibility and returns null when nothing matches.
     */
    private static TextView text(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
