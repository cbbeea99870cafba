package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SwitchAccountActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Settings "切换账号": the signed-in user adds a second account through the login screen the switcher
 * opens; the switcher then lists both, and tapping the first one hands the app its session again, which
 * the personal centre of the main screen shows, and its IM conversations, which the messages tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void addsASecondAccountThenSwitchesBack() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String second = Screens.register("secret12");
        String first = Screens.register("secret12");

        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.tv_setting_check_account).performClick();
        Activity switcher = Screens.follow(settings);
        assertTrue(switcher instanceof SwitchAccountActivity);
        switcher.findViewById(R.id.iv_append_account).performClick();
        Activity login = Screens.start(shadowOf(switcher).getNextStartedActivity());
        shadowOf(login).getNextStartedActivity(); // the code-login page; the password form is used
        ((EditText) login.findViewById(R.id.login_account)).setText(second);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret12");
        ((CheckBox) login.findViewById(R.id.cb_proctocol)).setChecked(true);
        login.findViewById(R.id.login_login_btn).performClick();
        for (int i = 0; i < 10 && !routes.account(second).token.equals(AppGlobals.userInfo.getToken()); i++) {
            Screens.settle(); // the login's answer takes longer on a busy machine
        }
        assertEquals(routes.account(second).token, AppGlobals.userInfo.getToken());
        String firstUid = String.valueOf(routes.account(first).uid);
        Screens.sendChatLine(firstUid, routes.account(first).nickname, "Hello from the second account");

        switcher = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SwitchAccountActivity.class));
        RecyclerView list = switcher.findViewById(R.id.recycler_account_check);
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(list.getChildAt(1)).contains(routes.account(first).nickname));
        list.getChildAt(1).performClick();
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        Activity main = Screens.follow(switcher);
        assertTrue(main instanceof MainTabActivity);
        assertEquals(routes.account(first).token, AppGlobals.userInfo.getToken());

        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getChildAt(3).performClick();
        Screens.settle();
        List<String> mine = Screens.texts(tabs.getFragment(3).getView());
        assertTrue(mine.toString(), mine.contains(routes.account(first).nickname) && mine.contains("ID : " + firstUid));

        // IM is the first account's too: its messages tab holds the second account's line, unread
        assertEquals(firstUid, V2TIMManager.getInstance().getLoginUser());
        tabs.getChildAt(2).performClick();
        Screens.settle();
        List<String> messages = Screens.texts(tabs.getFragment(2).getView());
        assertTrue(messages.toString(), messages.contains("Hello from the second account") && messages.contains("1"));
    }
}
