package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountModifyPwdActivity;
import com.ixvavel.sixninexiu.activity.AccountSecurityActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import liveshow.standin.ApiRoutes;

/**
 * Settings → account security → modify password, against the API stand-in: a wrong old password is
 * refused with the server's message; the right one changes it, so only the new password logs in.
 * Replacing the bound phone takes the SMS codes of the old and the new number; then only the new one logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changedPasswordLogsInAndOldOneIsRefused() {
        StandIns.api();
        String phone = Screens.register("secret12");
        Screens.logIn(phone, "secret12");
        Activity setting = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.layoutAccountSecurity).performClick();
        // Robolectric records the started activity without launching it, so it is read from the
        // settings shadow and started here.
        Activity security = Screens.start(shadowOf(setting).getNextStartedActivity());
        assertTrue(security instanceof AccountSecurityActivity);
        security.findViewById(R.id.itemPwd).performClick();
        Activity modify = Screens.start(shadowOf(security).getNextStartedActivity());
        assertTrue(modify instanceof AccountModifyPwdActivity);

        // Both new fields get the same value, so only the old password decides the outcome.
        submit(modify, "wrong-old", "newpass34");
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        submit(modify, "secret12", "newpass34");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // With the old password the login stays on LoginActivity; the new one reaches
        // MainTabActivity.
        assertTrue(Screens.logIn(phone, "secret12") instanceof LoginActivity);
        assertTrue(Screens.logIn(phone, "newpass34") instanceof MainTabActivity);
    }

    @Test
    public void replacedPhoneLogsInAndAWrongCodeKeepsTheOldOne() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Keeps everything after the first three characters and puts 139 in front; for example,
        // 13800001111 becomes 13900001111.
        String newPhone = "139" + phone.substring(3);
        Activity setting = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        setting.findViewById(R.id.layoutAccountSecurity).performClick();
        Activity security = Screens.follow(setting);
        security.findViewById(R.id.itemPhone).performClick();
        Activity verify = Screens.follow(security);
        sendCode(verify, phone);
        confirm(verify, routes.smsCodeFor(phone));
        Activity replace = Screens.follow(verify);
        // Verifying the old phone opens a second AccountBindPhoneActivity for the new number,
        // hence the check that it is a different instance.
        assertTrue(replace != verify && replace instanceof AccountBindPhoneActivity);

        sendCode(replace, newPhone);
        // A code other than the issued one must be refused, and the new number must still have no
        // account.
        confirm(replace, "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(routes.account(newPhone));
        // The issued code completes the replacement, which the two logins below confirm.
        confirm(replace, routes.smsCodeFor(newPhone));

        assertTrue(Screens.logIn(phone, "secret12") instanceof LoginActivity);
        assertTrue(Screens.logIn(newPhone, "secret12") instanceof MainTabActivity);
    }

    /** Asks for a code to the phone (passing the slider check first). */
    private static void sendCode(Activity page, String phone) {
        ((EditText) page.findViewById(R.id.etPhone)).setText(phone);
        page.findViewById(R.id.tvCode).performClick();
        Screens.settle();
        MiTaoLoginTest.drag(Screens.find(Screens.dialog().getWindow().getDecorView(), SeekBar.class));
        Screens.settle();
    }

    private static void confirm(Activity page, String code) {
        ((EditText) page.findViewById(R.id.etVerificationCode)).setText(code);
        page.findViewById(R.id.btBindConfirm).performClick();
        Screens.settle();
    }

    /**
     * Fills the old, new and confirmation rows; the confirmation always repeats the new password,
     * then submits.
     */
    private static void submit(Activity modify, String oldPwd, String newPwd) {
        field(modify, R.id.accountOldPwd).setText(oldPwd);
        field(modify, R.id.accountNewPwd).setText(newPwd);
        field(modify, R.id.accountNewPwdConfirm).setText(newPwd);
        modify.findViewById(R.id.btPwdConfirm).performClick();
        Screens.settle();
    }

    /**
     * The id names a compound row; its inner etPwd EditText takes the text.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id).findViewById(R.id.etPwd);
    }
}
