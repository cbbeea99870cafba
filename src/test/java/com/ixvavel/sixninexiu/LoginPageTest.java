/*
 * Tests the MiTao login page by driving its own views and checking the results against the
 * StandIns API routes. Before each test the page is started fresh, signed out, with its protocol
 * box ticked. Each test types into the page's fields and taps its buttons, then calls
 * Screens.settle to run the queued work. It then reads the page's queue of started activities, the
 * latest toast or AppGlobals.userInfo. The helpers logIn and submit share one path, so a refusal
 * and a later successful login run against the same page instance.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.login.mitao.LoginHelper2;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The MiTao login page (the one LoginActivity hands over to): password login, the forgotten-password
 * steps, QQ sign-in, which the share stand-in answers cancelled, and the visitor entry (先去逛逛), which opens
 * the web live hall.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    /**
     * The login page each test drives; submit and logIn read the intents it starts.
     */
    private Activity page;

    @Before
    public void openLoginPage() {
        StandIns.api();
        // Each test starts signed out, so the null checks below only reflect what that test's own
        // taps did.
        AppGlobals.userInfo = null;
        page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MiTaoLoginActivity.class));
        ((CheckBox) page.findViewById(R.id.cb_mt_proctocol)).setChecked(true);
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenOpensMainTabs() {
        String phone = Screens.register("secret12");
        // Cleared after registering so that the null check after the refused login depends only on
        // that attempt.
        AppGlobals.userInfo = null;

        // A wrong password starts no activity, so submit returns null and logIn reports false.
        assertFalse(logIn(phone, "wrong-pass"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppGlobals.userInfo);

        // The same page and fields are reused; submit overwrites both inputs before tapping login
        // again.
        assertTrue(logIn(phone, "secret12"));
        assertEquals(phone, AppGlobals.userInfo.getPhone());
    }

    @Test
    public void bannedAccountsPasswordLoginOpensTheBanPage() {
        String phone = Screens.register("secret12");
        // Adding the phone to the banned set makes a correct password lead to a different screen,
        // not a refusal.
        StandIns.api().getRoutes().bannedAccounts.add(phone);
        AppGlobals.userInfo = null;

        // submit is used rather than logIn because logIn only says whether the main tabs opened,
        // and here the opened screen itself is checked.
        Intent next = submit(phone, "secret12");
        assertNotNull("a screen opens", next);
        Activity ban = Screens.start(next);
        assertTrue(ban.toString(), ban instanceof MainPageWebActivity);
        // The ban page's web view exposes a JavaScript bridge named myFun; Robolectric's shadow
        // returns it so its ban data can be read directly.
        WebViewInterface bridge = (WebViewInterface) shadowOf((WebView) ban.findViewById(R.id.webView)).getJavascriptInterface("myFun");
        assertTrue(bridge.getBanUniversalData(), bridge.getBanUniversalData().contains("违反社区规范"));
        assertNull(AppGlobals.userInfo);
    }

    @Test
    public void forgottenPasswordSetsTheNewOne() {
        String phone = Screens.register("secret12");
        AppGlobals.userInfo = null;

        // The forgot-password link switches the page into its reset steps; the same commit button
        // then serves both steps below.
        page.findViewById(R.id.tv_mt_forget_psw).performClick();
        ((EditText) page.findViewById(R.id.et_mt_login_input_account)).setText(phone);
        // The code request first opens a slide captcha dialog, which exists only after settle
        // runs.
        page.findViewById(R.id.tv_mt_get_auth_code).performClick();
        Screens.settle();
        // The SMS code is recorded by the routes only after the slider reaches its end, so
        // smsCodeFor would return null without this drag.
        MiTaoLoginTest.drag(Screens.find(Screens.dialog().getWindow().getDecorView(), SeekBar.class));
        Screens.settle();
        String code = StandIns.api().getRoutes().smsCodeFor(phone);
        assertNotNull(code);
        ((EditText) page.findViewById(R.id.et_mt_login_input_code)).setText(code);
        // The first tap checks the code and moves on; the second tap below submits the new
        // password.
        page.findViewById(R.id.tv_mt_forget_psw_commit).performClick(); // 下一步
        ((EditText) page.findViewById(R.id.et_mt_login_input_psw)).setText("newpass12");
        page.findViewById(R.id.tv_mt_forget_psw_commit).performClick(); // 确定
        Screens.settle();
        assertEquals("设置密码成功,返回登录页面", ShadowToast.getTextOfLatestToast());

        // The old password is refused and the new one accepted, which shows that the server's
        // stored password changed.
        assertFalse(logIn(phone, "secret12"));
        assertTrue(logIn(phone, "newpass12"));
    }

    @Test
    public void cancelledQqSignInStaysOnTheLoginPage() {
        // The QQ sign-in answers cancelled, so the helper's progress dialog is created but
        // dismissed, and no screen opens.
        page.findViewById(R.id.iv_mt_qq_login).performClick();
        Screens.settle();
        assertNotNull(LoginHelper2.INSTANCE.getProgressDialog());
        assertFalse(LoginHelper2.INSTANCE.getProgressDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(AppGlobals.userInfo);
    }

    @Test
    public void visitorEntryOpensTheWebLiveHallWithoutASession() {
        page.findViewById(R.id.tv_mt_login_youke).performClick(); // 先去逛逛
        // Read straight after the click, with no settle, because the visitor entry starts its web
        // screen in the click itself.
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/h5live/"));
        assertNull(AppGlobals.userInfo);
    }

    /** Types account and password on the login page and taps 登录; true when it opened the main tabs. */
    private boolean logIn(String phone, String password) {
        // True only for an intent aimed at MainTabActivity: a refused login gives null and a
        // banned one gives the web ban page, so both give false.
        Intent next = submit(phone, password);
        return next != null && MainTabActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** Types account and password on the login page and taps 登录; returns the screen it opened, if any. */
    private Intent submit(String phone, String password) {
        ((EditText) page.findViewById(R.id.et_mt_login_input_account)).setText(phone);
        ((EditText) page.findViewById(R.id.et_mt_login_input_psw)).setText(password);
        // Settle lets the login request and its callbacks finish; getNextStartedActivity removes
        // the intent it returns, so each submit sees only its own result.
        page.findViewById(R.id.tv_mt_login_commit).performClick();
        Screens.settle();
        return shadowOf(page).getNextStartedActivity();
    }
}
