package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * The multi-voice room's seats (jobs.md #40) and the mic link's accept (#48): the seats load from the
 * room's mic data; a viewer whose mic application the anchor accepts hears of it over the room socket,
 * goes on the Agora channel as a speaker and shows on the seat.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSeatsTest {

    @Test
    public void acceptedViewerSpeaksOnTheSeat() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User anchor = routes.account(Screens.register("secret12"));
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Host", "Voice party", 21);
        room.roomType = 19;
        ApiRoutes.User viewer = routes.account(Screens.register("secret12"));
        viewer.nickname = "Amy"; // a seat shows four characters of a name
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity live = openRoom(room);

        clickMicButton(live);
        assertTrue(routes.micRequests(room.rid).contains(viewer.uid));

        // the anchor accepts the application from the anchor's phone
        URL accept = new URL("http://api.liveshow.example/live/audoconnectV2/acceptRequestAction?token=" + anchor.token
                + "&rid=" + room.rid + "&uid=" + viewer.uid);
        HttpURLConnection http = (HttpURLConnection) accept.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress("127.0.0.1", StandIns.api().getPort())));
        assertEquals(200, http.getResponseCode());
        http.disconnect();
        Screens.settle();

        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engineField("clientRole"));
        assertEquals(String.valueOf(room.rid), engineField("channel"));
        assertEquals(Long.valueOf(viewer.uid), routes.micSeats(room.rid).get(1));
        assertEquals(viewer.nickname, seatName(live, 0));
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

    /** Taps the footer's mic button, then the mic popup's button (the popup shows in its own window). */
    @SuppressWarnings("unchecked")
    private static void clickMicButton(Activity live) throws ReflectiveOperationException {
        live.findViewById(R.id.ll_mb_liveroom_footer).findViewById(cn.sixninexiu.tomatojy.R.id.rl_voiceroom_mic).performClick();
        Screens.settle();
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
            View button = window.findViewById(R.id.btn_lianmai_status);
            if (button != null && button.isShown()) {
                button.performClick();
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no mic popup");
    }

    /** A field of the Agora stand-in's engine that the app's voice manager uses. */
    private static Object engineField(String name) throws ReflectiveOperationException {
        Field f = RtcEngine.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(AgoraManager.getInstance().getEngine());
    }
}
