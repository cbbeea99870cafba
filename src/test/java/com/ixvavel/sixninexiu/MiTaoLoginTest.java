package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Code login on the MiTao login page, from the app's start: a phone number gets an SMS code once the
 * slide captcha is dragged to its end; a wrong code is refused with the server's message, the code
 * the stand-in sent logs the (new) number in and opens the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MiTaoLoginTest {

    @Test
    public void codeLoginRefusesWrongCodeThenLogsIn() {
        StandIns.api();
        Activity splash = Screens.launch();
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        Activity login = Screens.follow(splash);
        assertTrue(login instanceof MiTaoLoginActivity);

        String phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
        ((EditText) login.findViewById(R.id.et_mt_login_input_account)).setText(phone);
        login.findViewById(R.id.tv_mt_get_auth_code).performClick();
        Screens.settle();
        drag(Screens.find(Screens.dialog().getWindow().getDecorView(), SeekBar.class));
        Screens.settle();
        String code = StandIns.api().getRoutes().smsCodeFor(phone);
        assertNotNull("the captcha passed and the code was sent", code);

        EditText codeInput = login.findViewById(R.id.et_mt_login_input_code);
        ((CheckBox) login.findViewById(R.id.cb_mt_proctocol)).setChecked(true);
        codeInput.setText("000000");
        login.findViewById(R.id.tv_mt_login_commit).performClick();
        Screens.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppGlobals.userInfo);

        codeInput.setText(code);
        login.findViewById(R.id.tv_mt_login_commit).performClick();
        Screens.settle();
        assertTrue(Screens.follow(login) instanceof MainTabActivity);
        assertEquals(phone, AppGlobals.userInfo.getPhone());
    }

    /** Drags the slider from its start to its end, as a finger would. */
    static void drag(SeekBar slider) {
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, slider.getWidth(), 1, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, slider.getWidth() + 1, 1, 0));
    }
}
