/*
 * Drives SettingActivity and the screens it opens as a freshly registered user, reading results
 * from toasts, dialogs, started intents and the state recorded by StandIns.api()'s routes. Server
 * inputs such as latestVersionCode and latestVersion are set before registering, while server
 * outputs such as userConfigs, stealthSettings, quietModes, reports and lastHeaders are read only
 * after Screens.settle has let the requests finish. Several steps click a row, call Screens.follow
 * to open the started screen, and later start a fresh instance to see what was kept.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountHideActivity;
import com.ixvavel.sixninexiu.activity.FeedbackActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.fragment.FloatingPlayWindowSettingsFragment;
import com.ixvavel.sixninexiu.fragment.NotifySettingFragment;
import com.ixvavel.sixninexiu.view.MyToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * The settings hub (SettingActivity) as a signed-in user: clearing the cache, checking for an update,
 * rating in the market, binding a phone; stealth and privacy switches, kept by the server; notice, late-night
 * quiet and floating-play choices, kept when reopened; problem feedback, which runs its network diagnosis first and
 * takes a contact before it submits.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void clearCacheCheckUpdateMarketAndBindPhone() throws IOException {
        // With version code 0 on the server, the update check below must end in the already-latest
        // toast, unlike 431 in newerVersionShowsTheUpdatePrompt.
        StandIns.api().getRoutes().latestVersionCode = 0;
        Screens.register("secret12");
        // A 300 KB file (307200 bytes) in the cache directory gives the size label something to
        // drop, so the label must change after clearing and the file must be gone.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        // Started after the file exists, so that the size read into before can include it.
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        TextView cacheSize = settings.findViewById(R.id.cacheSize);
        String before = cacheSize.getText().toString();
        settings.findViewById(R.id.layout_clean_video).performClick();
        // The confirm button's id comes from com.velvato.crash.R, not from the app's own R.
        Screens.dialog().findViewById(com.velvato.crash.R.id.tv_confirm).performClick();
        Screens.settle();
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
        assertNotEquals(before, cacheSize.getText().toString());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.bin").exists());

        settings.findViewById(R.id.layout_check_update).performClick();
        Screens.settle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.layout_rating).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=" + settings.getPackageName(), market.getDataString());
        Screens.settle(); // rows ignore a second tap within 800 ms

        settings.findViewById(R.id.layout_mobile_register).performClick();
        // Only the started intent is checked; AccountBindPhoneActivity itself is not created.
        assertEquals(AccountBindPhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyAccountBindsAPhoneBeforeLoggingOut() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // The same eight digits behind a 139 prefix, so the bound number differs from the
        // registered one: 13812345678 becomes 13912345678.
        String newPhone = "139" + phone.substring(3);
        ZalvoTiaApplication.setUseOnkeyRegist(true); // an account made by one-key register, its account not yet set
        // With these two flags, the logout button opens a bind dialog instead of signing out,
        // which Screens.dialog() then returns.
        ZalvoTiaApplication.setOnkeyRegistChangePwd(false);
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.bt_login_out).performClick();
        Dialog bind = Screens.dialog();
        ((EditText) bind.findViewById(R.id.et_phoneNumber)).setText(newPhone);
        bind.findViewById(R.id.get_vercation_code).performClick();
        Screens.settle();
        // drag moves the SeekBar of the dialog now on top, while the form fields are still read
        // from bind, so the slider shows in a dialog of its own.
        MiTaoLoginTest.drag(Screens.find(Screens.dialog().getWindow().getDecorView(), SeekBar.class));
        Screens.settle();
        ((EditText) bind.findViewById(R.id.et_authcode)).setText(routes.smsCodeFor(newPhone));
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("secret12");
        // The code typed in is the one the routes recorded for newPhone, read with smsCodeFor.
        bind.findViewById(R.id.bt_regist_ok).performClick();
        Screens.settle();
        // Binding must attach newPhone to the signed-in user: the routes' uid for newPhone equals
        // the uid in AppGlobals.userInfo.
        assertEquals(AppGlobals.userInfo.getUid(), routes.account(newPhone).uid);
        // the password goes in the form body, not in the address
        assertTrue(routes.lastHeaders.get("/user/bindingMobile").getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded"));
    }

    @Test
    public void newerVersionShowsTheUpdatePrompt() {
        // With 431 as the latest code the check must show the update dialog rather than the toast;
        // latestVersion supplies the three texts the prompt displays.
        StandIns.api().getRoutes().latestVersionCode = 431;
        StandIns.api().getRoutes().latestVersion.putAll(Map.of("app_version", "5.6.0", "app_size", "48.5M", "content", "Faster rooms"));
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_check_update).performClick();
        Screens.settle();
        Dialog prompt = Screens.dialog();
        // isShown needs the button and every ancestor to be visible, so it proves the prompt
        // really displays it.
        assertTrue(prompt.findViewById(R.id.update).isShown());
        // The version and size appear behind labels added by the prompt, while content appears
        // exactly as sent.
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).containsAll(List.of("最新版本：5.6.0", "更新包大小：48.5M", "Faster rooms")));
    }

    @Test
    public void stealthAndFollowSwitchesAreKept() {
        String phone = Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_hide).performClick();
        Activity hide = Screens.follow(settings);
        assertTrue(hide instanceof AccountHideActivity);
        assertEquals("在线", ((TextView) hide.findViewById(R.id.tvHideStatus)).getText().toString());
        // Two dialogs in turn: the first picks llHide, the second confirms; there is no settle
        // between them, so the status label must change as soon as the confirm is clicked.
        hide.findViewById(R.id.containerHide).performClick();
        Screens.dialog().findViewById(R.id.llHide).performClick();
        Screens.dialog().findViewById(R.id.tvConfirm).performClick(); // 要进入隐身状态吗? 确定
        assertEquals("隐身", ((TextView) hide.findViewById(R.id.tvHideStatus)).getText().toString());
        CheckBox follow = hide.findViewById(R.id.cb_not_follow);
        // The follow box starts checked for a new account, so one click unchecks it.
        assertTrue(follow.isChecked());
        follow.performClick();
        Screens.settle();
        // After settle the screen must be finishing and the routes must hold the values checked
        // below.
        hide.findViewById(R.id.btHideLeft).performClick();
        Screens.settle();
        assertTrue(hide.isFinishing());

        // A fresh AccountHideActivity must read the stealth state back rather than reuse the
        // finished instance.
        Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AccountHideActivity.class));
        assertEquals("隐身", ((TextView) again.findViewById(R.id.tvHideStatus)).getText().toString());
        long uid = StandIns.api().getRoutes().account(phone).uid;
        // The unchecked follow box is stored as follow_module "2" in userConfigs under this uid.
        assertEquals("2", StandIns.api().getRoutes().userConfigs.get(uid).get("follow_module"));
        assertEquals("", StandIns.api().getRoutes().stealthSettings.get(uid).get("remind_sendgift_money")); // no limit was picked
        assertFalse(((CheckBox) again.findViewById(R.id.cb_not_follow)).isChecked());
    }

    @Test
    public void noticeQuietAndFloatingChoicesAreKept() {
        String phone = Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_notify).performClick();
        Activity notify = Screens.follow(settings);
        // Friend notices start checked; a click on their row turns the box off, as the reopened
        // screen shows.
        assertTrue(((CheckBox) notify.findViewById(R.id.friends_notice_btn)).isChecked());
        notify.findViewById(R.id.ll_friends_notice).performClick();
        CheckBox quiet = notify.findViewById(R.id.lateNightPushCb);
        // The quiet switch's starting state is not fixed, so it is recorded and the opposite is
        // expected.
        boolean quietBefore = quiet.isChecked();
        notify.findViewById(R.id.lateNightPush).performClick();
        Screens.settle();
        assertEquals(!quietBefore, quiet.isChecked());
        // The back button's id comes from cn.sixninexiu.tomatojy.R.
        notify.findViewById(cn.sixninexiu.tomatojy.R.id.left_btn).performClick();
        Screens.settle();
        assertTrue(notify.isFinishing());
        // quietModes holds the inverse of the new checked state: a box that started unchecked and
        // is now checked stores 0, one that started checked stores 1.
        assertEquals(quietBefore ? 1 : 0, (int) StandIns.api().getRoutes().quietModes.get(StandIns.api().getRoutes().account(phone).uid));

        // SubPageActivity hosts the fragment class named by the CLASSFRAMENT extra, giving a fresh
        // notice-settings screen.
        Activity again = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", NotifySettingFragment.class));
        assertFalse(((CheckBox) again.findViewById(R.id.friends_notice_btn)).isChecked());
        assertEquals(!quietBefore, ((CheckBox) again.findViewById(R.id.lateNightPushCb)).isChecked());

        // settings is still the earlier instance; its row starts the floating-play page, which
        // follow opens.
        settings.findViewById(R.id.layout_video).performClick();
        Activity floating = Screens.follow(settings);
        MyToggleButton play = floating.findViewById(R.id.toggle_button);
        boolean playBefore = play.getStatus();
        // No settle follows the toggle, so the reopened fragment must already read the flipped
        // state.
        play.performClick();
        floating = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", FloatingPlayWindowSettingsFragment.class));
        assertEquals(!playBefore, ((MyToggleButton) floating.findViewById(R.id.toggle_button)).getStatus());
    }

    @Test
    public void feedbackAfterDiagnosisNeedsAContactThenSubmits() {
        StandIns.api();
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_problem_feedback).performClick();
        Activity feedback = Screens.follow(settings);
        assertTrue(feedback instanceof FeedbackActivity);
        TextView submit = feedback.findViewById(R.id.tv_submit);
        // The submit label reads 提交 only once the diagnosis has finished; up to 20 settles wait
        // for it, each lasting at least 1.5 s, about 30 s at most before the check.
        for (int i = 0; i < 20 && !"提交".contentEquals(submit.getText()); i++) {
            Screens.settle();
        }
        // The diagnosis text must name the domain it probed.
        assertTrue(((TextView) feedback.findViewById(R.id.tv_problem_info)).getText().toString()
                .contains("Diagnosis of domain name=video-cdn.streamhost.example"));

        submit.performClick();
        // Submitting with no contact is refused by a toast and the screen stays open.
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_contactway)).setText("qq 12345");
        ((EditText) feedback.findViewById(R.id.et_problem_content)).setText("the video stutters");
        // ll_selector_1 picks the problem type, which the report stores as 视频卡顿 with a trailing
        // space.
        feedback.findViewById(R.id.ll_selector_1).performClick();
        submit.performClick();
        Screens.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // The last entry in reports is the one just submitted.
        Map<String, String> sent = StandIns.api().getRoutes().reports.get(StandIns.api().getRoutes().reports.size() - 1);
        assertEquals("the video stutters", sent.get("problemDescribe"));
        assertEquals("视频卡顿 ", sent.get("problemType"));
    }
}
