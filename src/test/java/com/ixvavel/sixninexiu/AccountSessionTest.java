package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.activity.LogoutRequestSuccessActivity;
import com.ixvavel.sixninexiu.activity.SendCodeActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.database.GiftUserDao;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import liveshow.standin.ApiRoutes;

/**
 * The signed-in session: an expired token is renewed through checktoken when a request answers 4101;
 * logout in settings ends the session and the main screen comes back logged out; account deletion from settings takes the SMS code sent to the
 * account's phone and refuses a wrong one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    @Test
    public void expiredTokenIsRenewedOnTheNextRequest() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Keeps the token issued at registration, so the test can show that it was replaced and
        // not merely present.
        String expired = AppGlobals.userInfo.getToken();
        routes.expireSession(phone);

        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.tv_setting_check_account).performClick(); // the account list asks with the token
        // Follows what the click started, so the token request and its renewal are done before the
        // tokens are compared.
        Screens.follow(settings);
        assertNotEquals(expired, AppGlobals.userInfo.getToken());
        assertEquals(routes.account(phone).token, AppGlobals.userInfo.getToken());
    }

    @Test
    public void logoutInSettingsEndsTheSession() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Logs in and opens bottom tab index 3, whose fragment holds the settings icon.
        Activity main = Screens.openTab(phone, "secret12", 3);
        ((BottomTabLayout) main.findViewById(R.id.main_tab_bottom_layout)).getFragment(3).getView()
                .findViewById(R.id.iv_setting).performClick();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Main is paused and stopped by hand, as it would be when settings covers it, so the later
        // restart replays a real return.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);

        Activity settings = Screens.start(shadowOf(main).getNextStartedActivity());
        assertTrue(settings instanceof SettingActivity);
        settings.findViewById(R.id.bt_login_out).performClick();
        // The confirm button's id comes from another module's R class, not the app's.
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertNull(AppGlobals.userInfo);
        assertNull(routes.account(phone).token);
        assertTrue(settings.isFinishing());
        assertNull(GiftUserDao.getInstance(main).queryUser()); // a new start of the app finds no user

        // the main screen comes back, logged out
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        Screens.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_login_button).getVisibility());
    }

    @Test
    public void accountDeletionTakesTheSmsCode() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");

        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // rl_logout is the account-deletion row, unlike the sign-out button bt_login_out used in
        // the test above.
        settings.findViewById(R.id.rl_logout).performClick();
        Activity notice = Screens.follow(settings);
        Activity sendCode = clickNoticeButton(notice);
        assertTrue(sendCode instanceof SendCodeActivity);
        String code = routes.smsCodeFor(phone);
        assertNotNull("the code went to the account's phone when the page opened", code);

        EditText codeInput = sendCode.findViewById(R.id.et_code);
        // 000000 is used as a wrong code. It must be refused with the toast, and the user must
        // stay signed in.
        codeInput.setText("000000");
        sendCode.findViewById(R.id.btn_start_logout).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppGlobals.userInfo);

        codeInput.setText(code);
        sendCode.findViewById(R.id.btn_start_logout).performClick();
        Screens.settle();
        assertTrue(Screens.follow(sendCode) instanceof LogoutRequestSuccessActivity);
        assertNull(AppGlobals.userInfo);
        assertTrue(routes.clearRequests.contains(routes.account(phone).uid));
    }

    /** Taps the one button of a notice page (LogoutProcessActivity) and opens what it starts. */
    private static Activity clickNoticeButton(Activity notice) {
        // The notice page's button has no id, so it is found by position: the second child of the
        // first view under the content root. A change to that layout breaks this helper.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(1).performClick();
        return Screens.start(shadowOf(notice).getNextStartedActivity());
    }
}
