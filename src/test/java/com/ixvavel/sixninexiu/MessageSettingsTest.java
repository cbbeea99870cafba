package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.fragment.tencentim.TimSettingFragment;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Chat details and chat settings (jobs.md §3.6 #69): the chat screen's friend icon opens the chat details,
 * whose "clear" empties the conversation; the friend-request and greeting-push choices are saved on the
 * server and show when their page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    private static int conversations() {
        List<Integer> n = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult r) {
                n.add(r.getConversationList().size());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Screens.settle();
        return n.get(0);
    }

    @Test
    public void chatDetailsClearsTheConversationAndSettingsKeepTheirChoice() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String peer = String.valueOf(routes.account("anchor1").uid);
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Screens.logIn(phone, "secret12");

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
            // the login's next screens
        }
        assertEquals(1, conversations());

        chat.findViewById(R.id.friend_icon).performClick();
        Activity details = Screens.follow(chat);
        assertTrue(Screens.texts(details.getWindow().getDecorView()).contains("Anchor One"));
        details.findViewById(R.id.tv_clear_chat).performClick();
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertEquals(0, conversations());
        assertTrue(details.isFinishing());

        // chat settings (a sub-page): the friend-request choice saved on the server shows when the page opens again
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", TimSettingFragment.class));
        settings.findViewById(R.id.tim_setting_rv_friendset).performClick();
        Activity privacy = Screens.follow(settings);
        RecyclerView rows = privacy.findViewById(R.id.tim_privateset_recycle);
        CheckBox second = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_privateset_check);
        boolean was = second.isChecked();
        second.performClick();
        Screens.settle();
        privacy.finish();
        settings.findViewById(R.id.tim_setting_rv_friendset).performClick();
        privacy = Screens.follow(settings);
        rows = privacy.findViewById(R.id.tim_privateset_recycle);
        second = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_privateset_check);
        assertEquals(!was, second.isChecked());

        // the greeting push switch, saved on the server, shows on again when reopened
        settings.findViewById(R.id.tim_setting_rv_greet_push_set).performClick();
        Activity greet = Screens.follow(settings);
        assertFalse(((CheckBox) greet.findViewById(R.id.greetPushSettingCb)).isChecked());
        greet.findViewById(R.id.greetSettingLayout).performClick();
        Screens.settle();
        greet.finish();
        settings.findViewById(R.id.tim_setting_rv_greet_push_set).performClick();
        greet = Screens.follow(settings);
        assertTrue(((CheckBox) greet.findViewById(R.id.greetPushSettingCb)).isChecked());
    }
}
