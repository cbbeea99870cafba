package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import liveshow.standin.ApiRoutes;

/**
 * The multi-voice room's seats and the mic link's accept: the seats and the guest
 * seat load from the room's mic data; the room's host takes the host seat (a speaker on the Agora
 * channel, the seat shows the host), accepts an application in the mic list and leaves the seat; a
 * viewer whose application the anchor accepts hears of it over the room socket, goes on the channel as
 * a speaker and shows on the seat.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSeatsTest {

    @Test
    public void hostTakesTheHostSeatAndLeavesIt() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User guest = routes.account(Screens.register("secret12"));
        guest.nickname = "Bo"; // a seat shows four characters of a name
        ApiRoutes.User applicant = routes.account(Screens.register("secret12"));
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Host", "Voice party", 21);
        room.roomType = 19;
        routes.seat(room, 2, guest.accountname);
        routes.credit(anchor.accountname, routes.vipSeatPrice);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity live = openRoom(room);
        TextView host = live.findViewById(R.id.tv_compere_name);
        assertEquals("Bo", seatName(live, 1));
        assertEquals("主持：主持已下麦", host.getText().toString());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engineField("clientRole"));
        // the guest seat is free and the host has its price
        ViewGroup guestSeat = live.findViewById(R.id.gv_voice_guest);
        assertEquals(View.VISIBLE, guestSeat.getChildAt(0).findViewById(R.id.iv_user_keqiang).getVisibility());

        live.findViewById(R.id.gv_voice_compere).performClick();
        Screens.settle();
        assertEquals("主持：Host", host.getText().toString());
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engineField("clientRole"));
        assertEquals(Long.valueOf(anchor.uid), routes.micSeats(room.rid).get(0));

        // a viewer applies from the viewer's phone; the host accepts in the mic list (the footer's mic button)
        assertEquals(200, call("sendRequest", applicant.token, "&rid=" + room.rid + "&micNum=1"));
        live.findViewById(R.id.ll_mb_liveroom_footer).findViewById(cn.sixninexiu.tomatojy.R.id.rl_voiceroom_mic).performClick();
        Screens.settle();
        View list = popupWindow(R.id.rv_list);
        View row = micListRow(list, applicant.nickname);
        row.findViewById(R.id.iv_lian_mai_status_icon_bg).performClick();
        Screens.settle();
        assertEquals("接通中", ((TextView) micListRow(list, applicant.nickname).findViewById(R.id.tv_lable)).getText().toString());
        assertTrue(routes.micRequests(room.rid).isEmpty());

        // and hangs up the host's own seat there, which closes the list
        micListRow(list, "Host").findViewById(R.id.iv_lian_mai_status_icon_bg).performClick();
        Screens.settle();
        assertFalse(list.isShown());
        assertEquals("主持：主持已下麦", host.getText().toString());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engineField("clientRole"));
        assertFalse(routes.micSeats(room.rid).containsKey(0));
    }

    @Test
    public void acceptedViewerSpeaksOnTheSeat() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Host", "Voice party", 21);
        room.roomType = 19;
        routes.seat(room, 0, anchor.accountname); // the anchor hosts on the host seat
        ApiRoutes.User viewer = routes.account(Screens.register("secret12"));
        viewer.nickname = "Amy"; // a seat shows four characters of a name
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity live = openRoom(room);

        clickMicButton(live);
        assertTrue(routes.micRequests(room.rid).contains(viewer.uid));

        // the anchor accepts the application from the anchor's phone
        assertEquals(200, call("acceptRequestAction", anchor.token, "&rid=" + room.rid + "&uid=" + viewer.uid));
        Screens.settle();

        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engineField("clientRole"));
        assertEquals(String.valueOf(room.rid), engineField("channel"));
        assertEquals(Long.valueOf(viewer.uid), routes.micSeats(room.rid).get(1));
        assertEquals(viewer.nickname, seatName(live, 0));

        // the viewer hangs up from the same popup and leaves the seat
        clickMicButton(live);
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engineField("clientRole"));
        assertFalse(routes.micSeats(room.rid).containsKey(1));
    }

    /** A mic-link request from another account's phone; the HTTP status. */
    private static int call(String action, String token, String params) throws Exception {
        URL url = new URL("http://api.liveshow.example/live/audoconnectV2/" + action + "?token=" + token + params);
        HttpURLConnection http = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", StandIns.api().getPort())));
        int status = http.getResponseCode();
        http.disconnect();
        return status;
    }

    /** The mic list's row that shows a name. */
    private static View micListRow(View list, String name) {
        View row = Screens.find(list, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Activity openRoom(ApiRoutes.Room room) {
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 19, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());
        Screens.settle();
        return live;
    }

    /** The name a grid seat shows (grid position, 0 is mic 1). */
    private static String seatName(Activity live, int position) {
        RecyclerView grid = live.findViewById(R.id.live_voice_gridview);
        View seat = grid.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) seat.findViewById(R.id.tv_bom_name)).getText().toString();
    }

    /** Taps the footer's mic button, then the mic popup's button. */
    private static void clickMicButton(Activity live) throws ReflectiveOperationException {
        live.findViewById(R.id.ll_mb_liveroom_footer).findViewById(cn.sixninexiu.tomatojy.R.id.rl_voiceroom_mic).performClick();
        Screens.settle();
        popupWindow(R.id.btn_lianmai_status).findViewById(R.id.btn_lianmai_status).performClick();
        Screens.settle();
    }

    /** The shown popup window that holds a view of this id (a popup shows in its own window). */
    @SuppressWarnings("unchecked")
    private static View popupWindow(int id) throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            View v = window.findViewById(id);
            if (v != null && v.isShown()) {
                return window;
            }
        }
        throw new AssertionError("no popup");
    }

    /** A field of the Agora stand-in's engine that the app's voice manager uses. */
    private static Object engineField(String name) throws ReflectiveOperationException {
        Field f = RtcEngine.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(AgoraManager.getInstance().getEngine());
    }
}
