/*
 * Tests the chat screens backed by the IM SDK and the StandIns API routes. The test logs in and
 * sends one chat line, then checks that clearing the chat from its details screen empties the IM
 * conversation list. On the chat settings sub-page, it toggles the friend-request row and the
 * greeting-push switch. It reopens each page to show that the choice came back from the server.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.tencentim.TimSettingFragment;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Chat details and chat settings: the chat screen's friend icon opens the chat details,
 * whose "clear" empties the conversation; the friend-request and greeting-push choices are saved on the
 * server and show when their page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    /**
     * Counts the IM conversations by asking for up to 100 from offset 0; the callback stores the
     * size and settle delivers it, so an onError or a callback that never came makes get(0) throw.
     */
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
        // The peer is anchor1's uid as a string, the id sendChatLine uses.
        String peer = String.valueOf(routes.account("anchor1").uid);
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;
        Screens.logIn(phone, "secret12");

        // Sending one line creates exactly one conversation, which the count below checks.
        Activity chat = Screens.sendChatLine(peer, "Anchor One", "hello anchor");
        // Each call removes one intent, so the loop drains what the login queued and the next
        // intent read from chat is the one the friend icon starts.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // the login's next screens
        }
        assertEquals(1, conversations());

        chat.findViewById(R.id.friend_icon).performClick();
        Activity details = Screens.follow(chat);
        assertTrue(Screens.texts(details.getWindow().getDecorView()).contains("Anchor One"));
        details.findViewById(R.id.tv_clear_chat).performClick();
        // The clear asks for confirmation in a dialog; only the confirm tap empties the
        // conversation.
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertEquals(0, conversations());
        // Clearing also finishes the details screen.
        assertTrue(details.isFinishing());

        // chat settings (a sub-page): the friend-request choice saved on the server shows when the page opens again
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", TimSettingFragment.class));
        settings.findViewById(R.id.tim_setting_rv_friendset).performClick();
        Activity privacy = Screens.follow(settings);
        RecyclerView rows = privacy.findViewById(R.id.tim_privateset_recycle);
        // The row at adapter position 2 is the one toggled; its prior state is kept, so the check
        // holds whichever way the server started.
        CheckBox second = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_privateset_check);
        boolean was = second.isChecked();
        second.performClick();
        Screens.settle();
        // Finishing and reopening makes the new page load the choice again instead of keeping the
        // toggled view.
        privacy.finish();
        settings.findViewById(R.id.tim_setting_rv_friendset).performClick();
        privacy = Screens.follow(settings);
        rows = privacy.findViewById(R.id.tim_privateset_recycle);
        second = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_privateset_check);
        assertEquals(!was, second.isChecked());

        // the greeting push switch, saved on the server, shows on again when reopened
        settings.findViewById(R.id.tim_setting_rv_greet_push_set).performClick();
        Activity greet = Screens.follow(settings);
        // A new account starts with greeting push off; tapping the layout turns it on and saves
        // it.
        assertFalse(((CheckBox) greet.findViewById(R.id.greetPushSettingCb)).isChecked());
        greet.findViewById(R.id.greetSettingLayout).performClick();
        Screens.settle();
        greet.finish();
        settings.findViewById(R.id.tim_setting_rv_greet_push_set).performClick();
        greet = Screens.follow(settings);
        assertTrue(((CheckBox) greet.findViewById(R.id.greetPushSettingCb)).isChecked());
    }
}
