package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The "我的" tab of the main screen (PersonalCenterFragment) after a login: it shows the balance the
 * account holds, and each item of its grid opens its page. (A class of its own: the main screen is
 * opened once per process here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsTheBalanceAndEachItemOpensItsPage() {
        StandIns.api();
        String phone = Screens.register("secret12");
        StandIns.api().getRoutes().credit(phone, 520);
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        View mine = tabs.getFragment(3).getView();
        List<String> shown = Screens.texts(mine);
        assertTrue(shown.toString(), shown.contains("520"));

        int[] items = {R.id.itemFan, R.id.itemFollow, R.id.itemFriend, R.id.itemFamily, R.id.itemVisitor,
                R.id.itemLastWealth, R.id.itemActiveCenter, R.id.itemRank, R.id.itemMyProp, R.id.itemLoveGuard,
                R.id.itemMyVideo, R.id.itemMySuper, R.id.constraintRecent, R.id.iv_setting, R.id.head_img};
        for (int id : items) {
            mine.findViewById(id).performClick();
            Screens.settle(); // the page ignores a second tap within 800 ms
            Intent page = shadowOf(main).getNextStartedActivity();
            assertNotNull(mine.getResources().getResourceEntryName(id) + " opens its page", page);
        }
    }
}
