package com.ixvavel.sixninexiu;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.common.util.ActivityUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Anchor PK invitations and modes: anchor A invites anchor B to a connected-screen
 * (vote) PK, B's room shows the invitation and B accepts, and both rooms show the PK; a refused
 * invitation; the punishment stage after the result; the camp (MVP), chat-mode (team of three), S2
 * season rank and 3v3 team PKs, each showing its state and moved by a gift (the chat-mode one also to
 * its end: the places through the highlight stage). The other anchors' apps are
 * their requests to the API stand-in and sockets in their rooms. Each test opens its own broadcast room
 * as the start dialog does (the main screen opens once a JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class PkModesTest {

    @Test
    public void invitedAnchorAcceptsAndBothRoomsShowThePk() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        Anchors pk = anchors(routes, "A", "B");
        Activity live = goLive(pk.phone);

        try (Socket socketA = join(routes, pk.theirRoom)) {
            AnchorLiveTest.viewerGet("/live/roompk/sendGamePkInvite?rid=" + pk.ownRoom.rid + "&type=10&token="
                    + routes.account(pk.other).token);
            Screens.settle();
            Dialog invite = Screens.dialog();
            List<String> shown = Screens.texts(invite.getWindow().getDecorView());
            assertTrue(shown.toString(), shown.contains("Anchor A"));
            invite.findViewById(R.id.tv_affirm).performClick();
            Screens.settle();

            View bar = live.findViewById(R.id.vs_pk_rank);
            assertEquals(View.VISIBLE, bar.findViewById(R.id.pk_time_tv).getVisibility());
            assertEquals(List.of("0", "0"), List.of(((TextView) bar.findViewById(R.id.pk_left_tv)).getText().toString(),
                    ((TextView) bar.findViewById(R.id.pk_right_tv)).getText().toString()));
            String packet = awaitPacket(socketA, "\"msgid\":94");
            assertTrue(packet, packet.contains("\"is_pk\":1") && packet.contains("Anchor B"));
        }
    }

    @Test
    public void anchorInvitesAFriendAndSeesTheRefusal() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        Anchors pk = anchors(routes, "B", "A");
        inviteAsFriend(routes, pk, 0);

        assertTrue(pk.invitation, pk.invitation.contains("Anchor A"));
        String pkid = new JSONObject(pk.invitation).getJSONObject("msgbody").getString("pkid");
        AnchorLiveTest.viewerGet("/live/roompk/refusedPk?pkid=" + pkid + "&token=" + routes.account(pk.other).token);
        Screens.settle();
        assertEquals("PK申请被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoserGoesIntoThePunishmentStageAfterTheResult() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        Anchors pk = anchors(routes, "A", "B");
        Activity live = goLive(pk.phone);
        routes.pkSeconds = 5;
        routes.pkPunishSeconds = 30;
        AnchorLiveTest.viewerGet("/live/roompk/sendGamePkInvite?rid=" + pk.ownRoom.rid + "&type=10&token="
                + routes.account(pk.other).token);
        Screens.settle();
        Screens.dialog().findViewById(R.id.tv_affirm).performClick();
        Screens.settle();
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + pk.theirRoom.rid + "&gid=2&count=1&token=" + routes.account(pk.viewer).token);
        Screens.settle();

        View bar = live.findViewById(R.id.vs_pk_rank);
        TextView title = bar.findViewById(R.id.pk_title_tv);
        for (int i = 0; i < 20 && title.getVisibility() != View.VISIBLE; i++) {
            Screens.settle();
        }
        assertEquals(List.of("00:30", "高光时刻", "10", "0"), Screens.texts(bar).subList(0, 4));
        // when the punishment time is out, the PK bar goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void mvpPkInviteShowsTheCampBarAndGiftsMoveIt() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        Anchors pk = anchors(routes, "B", "A");
        Activity live = inviteAsFriend(routes, pk, 2);
        assertTrue(pk.invitation, pk.invitation.contains("\"type\":\"32\""));
        String pkid = new JSONObject(pk.invitation).getJSONObject("msgbody").getString("pkid");
        AnchorLiveTest.viewerGet("/live/roompk/acceptPkInvite?pkid=" + pkid + "&token=" + routes.account(pk.other).token);
        Screens.settle();
        View bar = live.findViewById(R.id.vs_pk_rank);
        TextView left = bar.findViewById(R.id.pk_left_tv);
        TextView right = bar.findViewById(R.id.pk_right_tv);
        assertEquals(List.of("0", "0"), List.of(left.getText().toString(), right.getText().toString()));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + pk.theirRoom.rid + "&gid=2&count=1&token=" + routes.account(pk.viewer).token);
        Screens.settle();
        assertEquals(List.of("0", "10"), List.of(left.getText().toString(), right.getText().toString()));
    }

    @Test
    public void chatModePkTeamOfThreeStartsAndGiftsMoveItsScores() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String b = Screens.register("secret12");
        ApiRoutes.Room roomB = routes.addLiveRoom(b, "Bob", "B show", 3);
        String c = Screens.register("secret12");
        ApiRoutes.Room roomC = routes.addLiveRoom(c, "Cid", "C show", 3);
        String viewer = Screens.register("secret12");
        routes.credit(viewer, 100);
        String phone = Screens.register("secret12");
        ApiRoutes.Room roomA = routes.addLiveRoom(phone, "Ann", "A show", 3);
        roomA.live = false;
        for (ApiRoutes.Room friend : List.of(roomB, roomC)) {
            AnchorLiveTest.viewerGet("/user/subscribeFollow?followuid=" + friend.anchor.uid + "&identify=1&token="
                    + routes.account(phone).token);
        }
        Activity live = goLive(phone);

        Dialog team;
        try (Socket socketB = join(routes, roomB); Socket socketC = join(routes, roomC)) {
            team = friendsOfMode(live, 3);
            invite(team, "Bob");
            invite(team, "Cid");
            for (Socket socket : List.of(socketB, socketC)) {
                String invite = awaitPacket(socket, "\"sockType\":301");
                assertTrue(invite, invite.contains("Ann"));
            }
        }
        for (String friend : List.of(b, c)) {
            AnchorLiveTest.viewerGet("/live/anchorVideoPk/acceptFriendInvite?dstUid=" + roomA.anchor.uid + "&token="
                    + routes.account(friend).token);
        }
        // the team dialog shows the team as it was: closing it and choosing friends again reads it anew
        team.findViewById(R.id.iv_dismiss).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.friendLayout).performClick();
        Screens.settle();
        team.findViewById(R.id.startChatPkTv).performClick();
        Screens.settle();

        View mode = live.findViewById(R.id.pkChatModeRootView);
        List<String> shown = Screens.texts(mode);
        assertEquals(List.of("畅聊中", "主场", "0", "Bob", "0", "Cid", "0"), shown.subList(1, shown.size()));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + roomC.rid + "&gid=2&count=1&token=" + routes.account(viewer).token);
        Screens.settle();
        shown = Screens.texts(mode);
        assertEquals(List.of("主场", "0", "Bob", "0", "Cid", "10"), shown.subList(2, shown.size()));

        // time is up: the places show through the highlight stage, then the PK ends
        routes.timeUp(roomA);
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown = Screens.texts(mode);
        assertEquals(List.of("高光时刻", "主场", "0", "2", "Bob", "0", "2", "Cid", "10"), shown.subList(1, shown.size()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, mode.getVisibility());
    }

    @Test
    public void seasonRankPkShowsBothSidesAndGiftsMoveThem() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        Anchors pk = anchors(routes, "B", "A");
        routes.rankPkRooms.addAll(List.of(pk.ownRoom.rid, pk.theirRoom.rid));
        Activity live = goLive(pk.phone);

        routes.matchRankPk(pk.ownRoom, pk.theirRoom, 300);
        Screens.settle();
        View board = live.findViewById(R.id.rank_layout);
        TextView left = board.findViewById(R.id.pkLeftTv);
        TextView right = board.findViewById(R.id.pkRightTv);
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals(List.of("0", "0"), List.of(left.getText().toString(), right.getText().toString()));
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + pk.theirRoom.rid + "&gid=2&count=1&token=" + routes.account(pk.viewer).token);
        Screens.settle();
        assertEquals(List.of("0", "10"), List.of(left.getText().toString(), right.getText().toString()));
    }

    @Test
    public void teamPkShowsTheTeamsToAViewerAndGiftsMoveThem() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        List<ApiRoutes.Room> rooms = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            rooms.add(routes.addLiveRoom(Screens.register("secret12"), "Anchor " + i, "Show " + i, 3));
        }
        routes.matchTeamPk(rooms.subList(0, 3), rooms.subList(3, 6), 300);
        String giver = Screens.register("secret12");
        routes.credit(giver, 100);
        Screens.register("secret12"); // the viewer, signed in

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(rooms.get(0).rid), 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());
        View panel = room.findViewById(R.id.rl_pk_view);
        TextView red = panel.findViewById(R.id.pk_left_tv);
        TextView blue = panel.findViewById(R.id.pk_right_tv);
        assertEquals("第一局", ((TextView) panel.findViewById(R.id.pk_title_tv)).getText().toString());
        assertEquals(List.of("0", "0"), List.of(red.getText().toString(), blue.getText().toString()));

        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + rooms.get(4).rid + "&gid=2&count=1&token="
                + routes.account(giver).token);
        Screens.settle();
        assertEquals(List.of("0", "10"), List.of(red.getText().toString(), blue.getText().toString()));
    }

    /** The other anchor, a viewer and the anchor under test (their accounts), with the two anchors' rooms. */
    private static final class Anchors {
        String other;
        String viewer;
        String phone;
        ApiRoutes.Room theirRoom;
        ApiRoutes.Room ownRoom;
        /** The PK invitation the other anchor's room got (msgid 92), once sent. */
        String invitation;
    }

    /**
     * Registers the other anchor, live in room "Anchor " + theirs; a viewer with 100 coins to give; then the anchor
     * under test (registered last, so signed in) with room "Anchor " + own, not yet live.
     */
    private static Anchors anchors(ApiRoutes routes, String theirs, String own) {
        Anchors a = new Anchors();
        a.other = Screens.register("secret12");
        a.theirRoom = routes.addLiveRoom(a.other, "Anchor " + theirs, theirs + " show", 3);
        a.viewer = Screens.register("secret12");
        routes.credit(a.viewer, 100);
        a.phone = Screens.register("secret12");
        a.ownRoom = routes.addLiveRoom(a.phone, "Anchor " + own, own + " show", 3);
        a.ownRoom.live = false;
        return a;
    }

    /**
     * The anchor under test follows the other one, goes live and invites it as a friend to the PK mode at the
     * row (the invitation its room gets lands in pk.invitation); returns the live room.
     */
    private static Activity inviteAsFriend(ApiRoutes routes, Anchors pk, int mode) throws IOException {
        AnchorLiveTest.viewerGet("/user/subscribeFollow?followuid=" + pk.theirRoom.anchor.uid + "&identify=1&token="
                + routes.account(pk.phone).token);
        Activity live = goLive(pk.phone);
        try (Socket socket = join(routes, pk.theirRoom)) {
            invite(friendsOfMode(live, mode), pk.theirRoom.anchor.nickname);
            pk.invitation = awaitPacket(socket, "\"msgid\":92");
        }
        return live;
    }

    /** Opens the PK panel, picks the mode at the row and its friend match; returns the dialog listing the friends. */
    private static Dialog friendsOfMode(Activity live, int mode) {
        live.findViewById(R.id.iv_mb_liveroom_pk).performClick();
        Screens.settle();
        // the first time (the app keeps that it was seen), the PK guide keeps its button locked for 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        if (Screens.dialog() != null) {
            Screens.dialog().findViewById(R.id.tv_enter).performClick();
            Screens.settle();
        }
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView modes = panel.getContentView().findViewById(R.id.play_start_pk_info_rv);
        modes.findViewHolderForAdapterPosition(mode).itemView.performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.friendLayout).performClick();
        Screens.settle();
        return Screens.dialog();
    }

    /** Taps the invite button of the friend of that name in a friend list dialog. */
    private static void invite(Dialog friends, String name) {
        RecyclerView list = friends.findViewById(R.id.lv_frident);
        Screens.row(list, R.id.friendUserTv, name).findViewById(R.id.inviteUserTv).performClick();
        Screens.settle();
    }

    /** Logs the anchor in and enters its broadcast room as the start dialog does, then goes live. */
    private static Activity goLive(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("login", true));
        shadowOf(login).getNextStartedActivity();
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret12");
        ((CheckBox) login.findViewById(R.id.cb_proctocol)).setChecked(true);
        login.findViewById(R.id.login_login_btn).performClick();
        Screens.settle();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main screen it opens is left unopened
        }
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        ActivityUtils.enterRoom(from);
        Screens.settle();
        Activity live = Screens.follow(from);
        ((EditText) live.findViewById(R.id.et_title)).setText("PK night");
        live.findViewById(R.id.btn_start_live).performClick();
        Screens.settle();
        return live;
    }

    /** A chat socket logged in to a room, as another anchor's app in its own room. */
    private static Socket join(ApiRoutes routes, ApiRoutes.Room room) throws IOException {
        Socket socket = new Socket(StandIns.rooms().getHost(), StandIns.rooms().getChatPort());
        byte[] bytes = ("{\"msghead\":{\"msgid\":1,\"rid\":\"" + room.rid + "\"},\"msgbody\":{\"token\":\""
                + routes.issueRoomToken(String.valueOf(room.rid)) + "\"}}").getBytes(UTF_8);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeShort(bytes.length + 2);
        out.writeShort(bytes.length);
        out.write(bytes);
        out.flush();
        socket.setSoTimeout(5000);
        return socket;
    }

    /** Reads the room's packets until one holds the given text. */
    private static String awaitPacket(Socket socket, String part) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            in.readUnsignedShort();
            byte[] packet = new byte[in.readUnsignedShort()];
            in.readFully(packet);
            String text = new String(packet, UTF_8);
            if (text.contains(part)) {
                return text;
            }
        }
    }
}
