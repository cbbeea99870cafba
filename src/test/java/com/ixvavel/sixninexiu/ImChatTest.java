package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * IM (jobs.md §13, §67, §68): logging in signs the user in to IM with the sig the API issues
 * (SessionManager), a line sent from the one-to-one chat screen goes into the IM store, and the
 * messages tab lists that conversation with its last message.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Test
    public void messageSentFromTheChatShowsInTheConversationList() {
        String peer = String.valueOf(StandIns.api().getRoutes().account("anchor1").uid);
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
    }
}
