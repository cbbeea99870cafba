package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import liveshow.standin.ApiRoutes;

/**
 * Private chat over the room: from the anchor's card in the room the viewer greets the
 * anchor; a stranger to the anchor gets the greeting sheet (SayHelloHalfActivity), whose typed greeting
 * is sent to the anchor. Once the anchor follows the viewer, the half-screen chat (FloatWindowActivity
 * with TencentChatFragment) opens over the room instead, and a line sent there is in the anchor's
 * conversations when the anchor logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPrivateChatTest {

    @Test
    public void lineSentFromTheCardReachesTheAnchor() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String anchorPhone = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(anchorPhone, "Host", "My room", 3);
        ApiRoutes.User viewer = routes.account(Screens.register("secret12"));
        logIn(viewer.accountname);

        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, String.valueOf(room.rid), 1, "hot");
        Activity live = Screens.start(shadowOf(from).getNextStartedActivity());
        live.findViewById(R.id.iv_anchor_avatar).performClick();
        Screens.settle();
        Dialog card = Screens.dialog();
        card.findViewById(R.id.tv_greet).performClick();
        Screens.settle();
        Activity sheet = Screens.follow(live);
        assertEquals(SayHelloHalfActivity.class, sheet.getClass());
        ((EditText) sheet.findViewById(R.id.edit_click_input)).setText("hi, new here");
        sheet.findViewById(R.id.halfgreet_tv_send).performClick();
        Screens.settle();
        assertTrue(sheet.isFinishing());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast()); // the IM service took the greeting to the anchor

        routes.account(anchorPhone).follows.add(viewer.uid);
        card.findViewById(R.id.tv_greet).performClick();
        Screens.settle();
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(FloatWindowActivity.class.getName(), next.getComponent().getClassName());
        Activity chat = Screens.start(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup input = ((ChatLayout) chat.findViewById(R.id.im_chat_layout)).getInputLayout();
        ((EditText) input.getChildAt(0)).setText("hello from the room");
        input.getChildAt(1).performClick();
        Screens.settle();

        logIn(anchorPhone);
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("hello from the room"));
    }

    /** Logs in with the password form (which also signs in to IM); the screens it opens next are left unopened. */
    private static void logIn(String phone) {
        AppGlobals.userInfo = null;
        Activity login = Screens.logIn(phone, "secret12");
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the test opens its screens itself
        }
    }
}
