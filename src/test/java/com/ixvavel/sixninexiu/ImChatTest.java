package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(peer);
        chatInfo.setChatName("Anchor One");
        Activity chat = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo).putExtra(IntentKeys.INSTANCE.getTypeKey(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup input = ((ChatLayout) chat.findViewById(R.id.im_chat_layout)).getInputLayout();
        ((EditText) input.getChildAt(0)).setText("hello anchor");
        input.getChildAt(1).performClick();
        Screens.settle();

        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the login's next screens: the test opens the main tabs itself
        }
        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("hello anchor"));
    }
}
