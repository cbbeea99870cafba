/*
 * Each test opens a room the way the hot list does and joins a second listener to the chat socket
 * with raw framed packets. It then sends a line from the room's input popup. The frame the
 * listener reads back proves the line left the app, and balances on ApiRoutes prove any charge.
 * The listener joins before anything is sent, so it is in the room when the line is relayed.
 */
package com.ixvavel.sixninexiu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The room's public chat: in the entered room the viewer taps the footer's chat
 * entry, types a line in the room's input and sends it; ChatMessageSender sends it to the room
 * socket, which relays it to every viewer of the room, and the line shows in the room's chat list.
 * A flying word and a loudspeaker (which every room gets) are paid from the balance first; without enough
 * coins the app says so.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    @Test
    public void publicChatLineGoesToTheRoomAndIntoTheChatList() throws IOException {
        // anchor1's room already exists on the backend; register supplies the logged-in viewer who
        // sends.
        String rid = StandIns.api().getRoutes().account("anchor1").rid;
        Screens.register("secret12");
        Activity room = enter(rid);
        DataInputStream otherViewer = joinRoom(rid);

        PopupWindow input = openInput(room);
        assertTrue(input.isShowing());
        ((EditText) input.getContentView().findViewById(R.id.etInput)).setText("hello room");
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();

        // Reads the next frame from the other viewer's socket. If nothing arrives within the 5 s
        // socket timeout, the read throws and the test fails.
        assertTrue(frame(otherViewer).contains("\"content\":\"hello room\""));
        List<String> rows = Screens.texts(room.findViewById(R.id.lv_chat_list));
        assertTrue(rows.toString(), rows.contains("hello room"));
    }

    @Test
    public void flyingWordIsPaidThenReachesTheRoom() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        // Each flying word costs 100 coins, so one paid send out of the 300 credited later leaves
        // 200.
        routes.flyWordPrice = 100;
        String rid = routes.account("anchor1").rid;
        String phone = Screens.register("secret12");
        Activity room = enter(rid);
        DataInputStream otherViewer = joinRoom(rid);

        PopupWindow input = openInput(room);
        // Flying-word mode is switched on before the text is typed and sent.
        input.getContentView().findViewById(R.id.flyScreenLayout).performClick();
        ((EditText) input.getContentView().findViewById(R.id.etInput)).setText("fly high");
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();
        // This first send happens before any credit, so it must be refused with the
        // not-enough-balance toast.
        assertEquals(room.getString(R.string.yue_not_enough), ShadowToast.getTextOfLatestToast());

        routes.credit(phone, 300);
        // The same popup, with its text still in place, sends again once 300 coins are on the
        // account.
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();
        String frame = frame(otherViewer);
        assertTrue(frame, frame.contains("\"content\":\"fly high\"") && frame.contains("\"isFly\":1"));
        // 300 - 100 = 200 means exactly one charge, so the refused attempt cost nothing.
        assertEquals(200, routes.account(phone).money);
    }

    @Test
    public void loudspeakerIsPaidThenReachesEveryRoom() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.loudspeakerPrice = 100;
        String rid = routes.account("anchor1").rid;
        String phone = Screens.register("secret12");
        Activity room = enter(rid);
        // The listener sits in anchor2's room, not the sender's, to show that the loudspeaker
        // reaches beyond the room it was sent from.
        DataInputStream otherRoom = joinRoom(routes.account("anchor2").rid);

        PopupWindow input = openInput(room);
        EditText text = input.getContentView().findViewById(R.id.etInput);
        input.getContentView().findViewById(R.id.broadcastLayout).performClick();
        text.setText("Tonight at nine");
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();
        assertEquals(room.getString(R.string.yue_not_enough), ShadowToast.getTextOfLatestToast());
        // available() returning 0 only means no bytes had arrived yet after the refused send; it
        // doesn't wait for late ones.
        assertEquals(0, otherRoom.available());

        routes.credit(phone, 300);
        input.getContentView().findViewById(R.id.btSendInput).performClick();
        Screens.settle();
        // An emptied input shows the paid send went through.
        assertEquals("", text.getText().toString());
        assertEquals(200, routes.account(phone).money);
        String frame = frame(otherRoom);
        // The frame read in anchor2's room must carry the sender's room id, anchor1's.
        assertTrue(frame, frame.contains("\"content\":\"Tonight at nine\"") && frame.contains("\"rid\":\"" + rid + "\""));
    }

    /** The room opened as the hot list opens it. */
    private static Activity enter(String rid) {
        // A bare Activity serves as the launching screen. openAnchorRoom only queues an Intent on
        // it, and that Intent is then started here.
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        return Screens.start(shadowOf(from).getNextStartedActivity());
    }

    /** The footer's chat entry opens the room's input. */
    private static PopupWindow openInput(Activity room) {
        room.findViewById(R.id.tv_liveroom_public_chat).performClick();
        Screens.settle();
        // The input is a PopupWindow, so it is taken from the application's latest popup rather
        // than from the room's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A second viewer logged in to the room socket with a room token of its own. */
    private static DataInputStream joinRoom(String rid) throws IOException {
        // The login packet is msgid 1 and carries a room token that ApiRoutes issues for that
        // room.
        Socket socket = new Socket(StandIns.rooms().getHost(), StandIns.rooms().getChatPort());
        socket.setSoTimeout(5000);
        byte[] login = ("{\"msghead\":{\"msgid\":1,\"rid\":\"" + rid + "\"},\"msgbody\":{\"token\":\""
                + StandIns.api().getRoutes().issueRoomToken(rid) + "\"}}").getBytes(UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // Frame layout: an unsigned short holding payload length + 2, another holding the payload
        // length, then the UTF-8 JSON. For example, a 100-byte login goes out as 102, 100 and then
        // the 100 bytes.
        out.writeShort(login.length + 2);
        out.writeShort(login.length);
        out.write(login);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The server's login answer must carry result 0 before the stream is handed back, so
        // callers start reading at the first relayed frame.
        assertTrue(frame(in).contains("\"result\":0"));
        return in;
    }

    /**
     * Reads one frame in the same layout. It skips the outer length, sizes the buffer from the
     * inner one and blocks until the whole payload is in. readFully throws EOFException if the
     * socket closes first.
     */
    private static String frame(DataInputStream in) throws IOException {
        in.readUnsignedShort();
        byte[] packet = new byte[in.readUnsignedShort()];
        in.readFully(packet);
        return new String(packet, UTF_8);
    }
}
