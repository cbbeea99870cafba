package com.ixvavel.sixninexiu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;

import liveshow.standin.ApiRoutes;

/** The anchor side: going live from the personal centre, the broadcast room. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveTest {

    @Test
    public void startLiveOpensTheBroadcastRoomAndGoesLive() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(phone, "Anchor Me", "My show", 3);
        // Off air at first, so going live can be seen to flip the flag.
        room.live = false;

        Activity live = goLive(phone, "Songs tonight");

        assertTrue(room.live);
        assertEquals("Songs tonight", room.title);
        assertTrue(Screens.texts(live.getWindow().getDecorView()).contains("Anchor Me"));
        // the push goes to the address the stand-in hands out for this room
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowToast.showedToast("开播失败，流地址异常"));
        assertFalse(ShadowToast.showedToast("服务器流地址返回错误！"));
        String answer = viewerGet("/live/roomlive/getRoomLiveInfo?token=" + routes.account(phone).token + "&rid=" + room.rid);
        // The answer begins with HTTP headers, so JSON parsing starts at the first '{'.
        JSONObject info = new JSONObject(answer.substring(answer.indexOf('{'))).getJSONObject("data");
        // The expected log line joins liveup_domain and m_s with nothing between them.
        String push = "publish started: " + info.getString("liveup_domain") + info.getString("m_s");
        assertTrue(ShadowLog.getLogsForTag("LiveEngineStandIn").stream().anyMatch(l -> l.msg.equals(push)));
    }

    /** Logs the anchor in and goes live from the personal centre's start entry; returns the broadcast room. */
    static Activity goLive(String phone, String title) {
        // Granted up front, so the start flow does not stop at permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemStartLive).performClick();
        Screens.settle();
        Dialog ask = Screens.dialog();
        // The video prompt tells this flow apart from the voice flow in AnchorVoiceStartTest.
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("现在开始视频直播吗？"));
        click(ask.getWindow().getDecorView(), "开播");
        Screens.settle();
        Activity live = Screens.follow(main);
        assertTrue(live instanceof MBPlayLiveRoomActivity);
        ((EditText) live.findViewById(R.id.et_title)).setText(title);
        live.findViewById(R.id.btn_start_live).performClick();
        Screens.settle();
        return live;
    }

    /** A request of another user's app, sent through the API stand-in; returns the answer's body. */
    static String viewerGet(String pathAndQuery) throws IOException {
        // A plain loopback socket, not the app's HTTP client, so the call comes from outside the
        // app as another device's would.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), StandIns.api().getPort())) {
            s.getOutputStream().write(("GET http://api.liveshow.example" + pathAndQuery + " HTTP/1.1\r\n"
                    + "Host: api.liveshow.example\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            String answer = new String(s.getInputStream().readAllBytes(), UTF_8);
            // Every viewer call must answer code 200; on failure, the whole answer becomes the
            // assertion message.
            assertTrue(answer, answer.contains("\"code\":200"));
            return answer;
        }
    }

    /** Clicks the view under root whose text is the given one. */
    static void click(View root, String text) {
        // Only touchable views are searched, and the first exact text match wins.
        for (View v : root.getTouchables()) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // The failure message lists every text under root.
        throw new AssertionError("no " + text + " in " + Screens.texts(root));
    }
}
