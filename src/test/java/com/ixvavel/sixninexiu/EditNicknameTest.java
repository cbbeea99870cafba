/*
 * Two cases walk the personal centre to the user's own page (PersonalInforActivity) and on to its
 * edit page (a SubPageActivity). Each screen is reached from the previous one through
 * Screens.follow, and the profile page stays open underneath the edit page. The first case saves a
 * nickname and checks the server, the profile and the personal-centre fragment, then reopens the
 * edit page to try an empty name. The second case seeds the label catalogue, picks labels, a place
 * through the wheel helper pick and a birthday, saves, then reopens the edit page to read them
 * back.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Edit profile: the personal centre opens the user's own page, whose edit button opens the edit
 * page; saving a new nickname stores it on the server, and the personal centre then shows it; an empty
 * one is refused with the server's reason. Labels picked from the server's catalogue, the place and the birthday
 * are kept, and the page shows them when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class EditNicknameTest {

    @Test
    public void savedNicknameReachesTheServerAndThePersonalCentre() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 3);
        // tabs is kept so that the personal-centre fragment's view can be read after saving,
        // showing that the centre updated its own view.
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        main.findViewById(R.id.ll_logined_layout).performClick();
        Activity profile = Screens.follow(main);
        assertTrue(profile instanceof PersonalInforActivity);
        profile.findViewById(R.id.iv_right).performClick();
        Activity edit = Screens.follow(profile);
        assertTrue(edit instanceof SubPageActivity);

        ((EditText) edit.findViewById(R.id.et_nickname)).setText("Moonlit");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertEquals("Moonlit", routes.account(phone).nickname);
        assertTrue(edit.isFinishing());
        // The profile page was never reopened, so the new name must reach it while it stays open
        // under the edit page.
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("Moonlit"));
        List<String> shown = Screens.texts(tabs.getFragment(3).getView());
        assertTrue(shown.toString(), shown.contains("Moonlit"));

        // an empty nickname is refused with the server's reason, and the name stays
        profile.findViewById(R.id.iv_right).performClick();
        edit = Screens.follow(profile);
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the stored nickname as it was.
        assertEquals("Moonlit", routes.account(phone).nickname);
    }

    @Test
    public void labelsPlaceAndBirthdayShowWhenReopened() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        ApiRoutes routes = StandIns.api().getRoutes();
        // There are three labels and one interest; the test picks two labels and the interest, and
        // expects all three, in that order, when the page is reopened.
        routes.labelChoices.put("label", List.of(Map.of("id", "1", "name", "Gamer"), Map.of("id", "2", "name", "Runner"),
                Map.of("id", "3", "name", "Foodie")));
        routes.labelChoices.put("interest", List.of(Map.of("id", "11", "name", "Music")));
        Activity main = Screens.openTab(Screens.register("secret12"), "secret12", 3);
        main.findViewById(R.id.ll_logined_layout).performClick();
        Activity profile = Screens.follow(main);
        profile.findViewById(R.id.iv_right).performClick();
        Activity edit = Screens.follow(profile);

        edit.findViewById(R.id.fl_lable).performClick();
        View dialog = Screens.dialog().getWindow().getDecorView();
        // The clicks follow array order, so all three choices are made before "保存" submits them.
        for (String name : new String[]{"Gamer", "Runner", "Music", "保存"}) {
            Screens.find(dialog, name).performClick();
        }
        Screens.settle();
        edit.findViewById(R.id.fl_position).performClick();
        // pick runs once for each picker step, province first and then city, and the saved place
        // reads back as both joined by a space.
        pick(edit, "浙江");
        pick(edit, "宁波");
        Screens.settle();
        edit.findViewById(R.id.fl_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) Screens.dialog();
        // DatePicker months are zero-based, so 1994, 7, 19 reads back as 1994-08-19.
        date.updateDate(1994, 7, 19);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        edit.findViewById(R.id.tv_save).performClick();
        Screens.settle();

        profile.findViewById(R.id.iv_right).performClick();
        edit = Screens.follow(profile);
        assertEquals("浙江 宁波", ((TextView) edit.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("1994-08-19", ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals(List.of("Gamer", "Runner", "Music"), Screens.texts(edit.findViewById(R.id.lv_label)));
    }

    /** Turns the shown picker's wheel an item a drag until it shows the text, then confirms. */
    private static void pick(Activity page, String text) {
        Screens.settle();
        View decor = page.getWindow().getDecorView();
        WheelView wheel = Screens.find(decor, WheelView.class);
        // The loop is capped at 40 drags, so a text the wheel never shows ends the loop instead of
        // hanging.
        for (int i = 0; i < 40 && !text.equals(wheel.getAdapter().getItem(wheel.getCurrentItem())); i++) {
            long t = SystemClock.uptimeMillis();
            // Each drag presses at a fifth of the wheel's height and moves to y 0; idling the
            // looper lets the scroll settle before the current item is read again.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, wheel.getHeight() / 5f, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Submit confirms whatever item is current, even if the loop stopped without finding the
        // text.
        decor.findViewById(R.id.picker_job_tv_submit).performClick();
    }
}
