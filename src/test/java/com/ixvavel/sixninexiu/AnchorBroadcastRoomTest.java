package com.ixvavel.sixninexiu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import liveshow.standin.ApiRoutes;

/**
 * The anchor's broadcast room: a viewer's entry (the room server's notice), chat and gift
 * show in the room's chat list and the gift's coins in the anchor's income; ending the live takes the
 * room out of the hall and shows the session's figures (viewers, new fans).
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorBroadcastRoomTest {

    @Test
    public void viewersChatAndGiftShowAndClosingShowsTheSessionSummary() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        String viewer = Screens.register("secret12");
        // The 100 credited coins pay for the gift. The anchor's income then reads 10, as asserted
        // below.
        routes.credit(viewer, 100);
        String token = routes.account(viewer).token;
        String phone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(phone, "Anchor Me", "My show", 3);
        // The room starts off air, so the start-live flow is what sets it live.
        room.live = false;
        Activity live = AnchorLiveTest.goLive(phone, "Songs tonight");

        String rid = String.valueOf(room.rid);
        AnchorLiveTest.viewerGet("/v2/room_live/getRoomInfo?rid=" + rid + "&token=" + token);
        // This follow is the session's one new fan, later shown as tv_fans_number "1".
        AnchorLiveTest.viewerGet("/user/subscribeFollow?followuid=" + room.anchor.uid + "&identify=1&token=" + token);
        // try-with-resources closes the socket only after the settle, so the viewer is still in
        // the room while the anchor's screen updates.
        try (Socket socket = new Socket(StandIns.rooms().getHost(), StandIns.rooms().getChatPort())) {
            long uid = routes.account(viewer).uid;
            send(socket, "{\"msghead\":{\"msgid\":1,\"rid\":\"" + rid + "\",\"uid\":\"" + uid + "\"},\"msgbody\":{\"token\":\""
                    + routes.issueRoomToken(rid) + "\"}}");
            send(socket, "{\"msghead\":{\"msgid\":3,\"uid\":\"" + uid + "\",\"rid\":" + rid + ",\"transmode\":1},"
                    + "\"msgbody\":{\"srcuid\":" + uid + ",\"srcnickname\":\"Fan\",\"dstuid\":0,\"dst\":0,"
                    + "\"content\":\"hi anchor\"}}");
            AnchorLiveTest.viewerGet("/send/sendGift?rid=" + rid + "&gid=2&count=1&token=" + token);
            Screens.settle();
        }
        String rows = Screens.texts(live.findViewById(R.id.lv_chat_list)).toString();
        assertTrue(rows, rows.contains(routes.account(viewer).nickname + " 进入直播间"));
        assertTrue(rows, rows.contains("hi anchor"));
        assertTrue(rows, rows.contains("Heart"));
        assertEquals("10", ((TextView) live.findViewById(R.id.tv_anchor_coin)).getText().toString());

        live.findViewById(R.id.rl_mblive_close).performClick();
        Screens.settle();
        // Cancel is the button here that ends the live, as the assert on room.live below shows.
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_cancel).performClick();
        Screens.settle();
        assertFalse(room.live);
        // One viewer entered and one followed, so both summary figures read 1.
        assertEquals("1", ((TextView) live.findViewById(R.id.tv_look_number)).getText().toString());
        assertEquals("1", ((TextView) live.findViewById(R.id.tv_fans_number)).getText().toString());
    }

    /** One chat-gateway frame, as the room clients frame their packets. */
    private static void send(Socket socket, String packet) throws IOException {
        byte[] bytes = packet.getBytes(UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // The frame is a short holding the body length plus 2, then a short holding the body
        // length, then the UTF-8 bytes. For example, a 100-byte body is sent as 102, 100, then the
        // bytes. The lengths count bytes, not characters.
        out.writeShort(bytes.length + 2);
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
