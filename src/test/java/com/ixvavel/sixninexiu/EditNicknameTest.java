package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * Edit profile: the personal centre opens the user's own page, whose edit button opens the edit
 * page; saving a new nickname stores it on the server, and the personal centre then shows it; an empty
 * one is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class EditNicknameTest {

    @Test
    public void savedNicknameReachesTheServerAndThePersonalCentre() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 3);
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
        assertEquals("Moonlit", routes.account(phone).nickname);
    }
}
