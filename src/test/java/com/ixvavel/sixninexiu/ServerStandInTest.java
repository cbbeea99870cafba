/*
 * Calls the app's own login, hall-channel and room-info request code directly instead of driving
 * screens, and checks the answers against the accounts and rooms kept by StandIns.api()'s routes.
 * The callbacks write their results into the single slot got, and each test reads that slot only
 * after Screens.settle has let the HTTP calls finish, so a request and its settle must stay
 * paired. signUp empties the slot before it returns, so a later read cannot see the register
 * answer. The chat test also opens the room socket through ChatMessageSender and collects what its
 * handler receives.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.AppInitHelper;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.manager.HomeChannelManager;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.login.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The app's own request and socket code against the server stand-ins: a password login, the live
 * hall's room list of a channel, and a room chat login with the address and token of the room entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {

    private static final String PASSWORD = "secret12";
    /**
     * A success stores the answer object and a failure stores its code as an Integer, so a failed
     * call surfaces as a ClassCastException at the cast, not as an assertion message.
     */
    private final Object[] got = new Object[1];
    /** The login screen, as the host of the account requests. */
    private Activity screen;

    @Before
    public void openLoginScreen() {
        StandIns.api();
        screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login", true));
    }

    @Test
    public void passwordLoginGivesTheAccountsUser() {
        String phone = signUp().getPhone();
        // Login stores the answered UserBase in got[0], which is cast once settle has returned.
        LoginRequest.loginWithPassword(screen, phone, PASSWORD, new Login(), "");
        Screens.settle();

        UserBase user = (UserBase) got[0];
        ApiRoutes.User account = StandIns.api().getRoutes().account(phone);
        // uid and token must match the ones the routes issued for this phone when signUp
        // registered it.
        assertEquals(account.uid, user.getUid());
        assertEquals(account.token, user.getToken());
        assertEquals(phone, user.getPhone());
    }

    @Test
    public void channelRoomListHoldsTheChannelsRooms() {
        // The room is added under channel 77 and the request asks for "77", with 0 as its second
        // argument; exactly one anchor is expected, so no other room may be added under that
        // channel.
        ApiRoutes.Room room = StandIns.api().getRoutes().addLiveRoom("anchor77", "Anchor 77", "Night talk", 77);
        HomeChannelManager.getInstance().requestChannelAnchors("77", 0, (result, ok) -> got[0] = result);
        Screens.settle();

        List<AnchorInfo> anchors = ((SingleTypeResultInfo) got[0]).getData();
        assertEquals(1, anchors.size());
        // AnchorInfo.getRid returns a string, hence String.valueOf on the route's rid.
        assertEquals(String.valueOf(room.rid), anchors.get(0).getRid());
        assertEquals("Anchor 77", anchors.get(0).getNickname());
        assertEquals("Night talk", anchors.get(0).getMobilelivetitle());
    }

    @Test
    public void roomChatLoginIsAnswered() {
        UserBase user = signUp();
        ApiRoutes.Room room = StandIns.api().getRoutes().addLiveRoom("anchor78", "Anchor 78", "Songs", 3);
        // fetchRoomInfo answers through a Kotlin lambda, which has to return Unit.INSTANCE; the
        // RoomInfo it gives is what sender.init receives below.
        AppInitHelper.getLazyInstance().fetchRoomInfo(String.valueOf(room.rid), info -> {
            got[0] = info;
            return kotlin.Unit.INSTANCE;
        });
        Screens.settle();
        RoomInfo info = (RoomInfo) got[0];
        // Only the token's presence is checked, not its value.
        assertNotNull(info.getRoomtoken());

        // the room page's handler: once connected it logs in, then gets the gateway's packets
        ChatMessageSender sender = ChatMessageSender.getInstance();
        List<String> packets = new ArrayList<>();
        sender.init(user, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only these two message codes are handled; any other is ignored.
                if (msg.what == 80001) {
                    sender.sendLoginMessage();
                } else if (msg.what == 80000) {
                    packets.add((String) msg.obj);
                }
            }
        }, info);
        sender.connect();
        // settle runs the main looper, where this handler's messages land, so the login reply and
        // the entry notice are collected before release is called.
        Screens.settle();
        // getInstance returns a shared sender, so it is released before any assertion can throw.
        sender.release();

        // the login's answer, then the room's notice that the user came in
        assertEquals(2, packets.size());
        assertTrue(packets.get(1), packets.get(1).contains("\"msgid\":1001"));
        ChatMessage answer = new ChatMessage();
        // The order matters: packets.get(0) must be the login answer and packets.get(1) the entry
        // notice, as the exchange delivers them.
        answer.parseJson(packets.get(0));
        assertEquals(1, answer.getMsgId());
        assertEquals(String.valueOf(room.rid), answer.getRid());
        assertEquals(user.getUid(), answer.getUid());
        assertTrue(packets.get(0), packets.get(0).contains("\"result\":0"));
    }

    /** Registers a fresh phone number through the app's register request; the user it answers. */
    private UserBase signUp() {
        // A 139 prefix plus eight random digits, padded by %08d: a draw of 0.12345678 gives
        // 13912345678, and 0.00000042 gives 13900000042; Screens.register uses 138, so the two
        // never produce the same number.
        String phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
        LoginRequest.register(screen, phone, PASSWORD, "", new Login());
        Screens.settle();
        UserBase user = (UserBase) got[0];
        // Emptied so the next request's result cannot be mistaken for this register answer.
        got[0] = null;
        return user;
    }

    /** Keeps what the login callbacks get. */
    private final class Login implements LoginRequest.LoginCallback, LoginRequest.ExtendedLoginCallback {
        @Override
        public void success(Object obj) {
            got[0] = obj;
        }

        @Override
        public void error(int statusCode) {
            // A failure leaves its status code in got[0] in place of a user.
            got[0] = statusCode;
        }

        @Override
        public void neterror(int errorCode, String message) {
            got[0] = errorCode;
        }

        /**
         * Retry and the pre-login notice are ignored, so they leave got unchanged.
         */
        @Override
        public void retry(LoginRequest.ExtendedLoginCallback callback) {
        }

        @Override
        public void onLoginBefore(long uid, String phone, String loginBefore) {
        }
    }
}
