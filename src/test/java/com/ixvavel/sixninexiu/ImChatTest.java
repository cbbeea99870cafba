package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * IM: logging in signs the user in to IM with the sig the API issues
 * (SessionManager), a line sent from the one-to-one chat screen goes into the IM store, and the
 * messages tab lists that conversation with its last message. Lines received show as unread on the conversation
 * row and the messages tab until the chat is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Test
    public void messageSentFromTheChatShowsInTheConversationList() {
        String peer = String.valueOf(StandIns.api().getRoutes().account("anchor1").uid);
        String friendPhone = Screens.register("secret12");
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Screens.logIn(phone, "secret12");
        assertEquals(String.valueOf(StandIns.api().getRoutes().account(phone).uid), V2TIMManager.getInstance().getLoginUser());

        Activity chat = Screens.sendChatLine(peer, "Anchor One", "hello anchor");

        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the login's next screens: the test opens the main tabs itself
        }
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("hello anchor"));

        // the friend receives two lines, opens the chat from the messages tab and goes back
        String friend = String.valueOf(StandIns.api().getRoutes().account(friendPhone).uid);
        Screens.sendChatLine(friend, "Friend", "first line");
        Screens.sendChatLine(friend, "Friend", "second line");
        AppGlobals.userInfo = null;
        Screens.logIn(friendPhone, "secret12");
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        Screens.settle();
        ViewGroup bottom = tabs.get().findViewById(R.id.main_tab_bottom_layout);
        bottom.getChildAt(2).performClick();
        Screens.settle();
        TextView badge = bottom.getChildAt(2).findViewById(R.id.tv_msg_count);
        assertEquals("2", badge.getText().toString());
        ViewGroup row = (ViewGroup) Screens.find(tabs.get().getWindow().getDecorView(), "second line").getParent().getParent();
        assertEquals("2", ((TextView) row.getChildAt(2)).getText().toString());

        row.performClick();
        Intent open = shadowOf(tabs.get()).getNextStartedActivity();
        tabs.pause().stop();
        Screens.start(open).onBackPressed();
        tabs.restart().resume();
        Screens.settle();
        row = (ViewGroup) Screens.find(tabs.get().getWindow().getDecorView(), "second line").getParent().getParent();
        assertEquals(View.GONE, row.getChildAt(2).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }
}
