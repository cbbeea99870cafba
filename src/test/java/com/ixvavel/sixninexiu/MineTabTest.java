package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The "我的" tab of the main screen (PersonalCenterFragment) after a login: it shows the balance the
 * account holds, each item of its grid opens its page, and the follows page lists whom the user follows. (A class of its own: the main screen is
 * opened once per process here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void showsTheBalanceAndEachItemOpensItsPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User plain = routes.account(Screens.register("secret12"));
        plain.nickname = "Plain Friend";
        String phone = Screens.register("secret12");
        routes.credit(phone, 520);
        routes.account(phone).follows.add(routes.account("anchor1").uid);
        routes.account(phone).follows.add(plain.uid);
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

        // the follows page lists the live anchor and the plain user (who has no room), the anchor as live
        mine.findViewById(R.id.itemFollow).performClick();
        RecyclerView follows = Screens.follow(main).findViewById(R.id.attention_list);
        View anchor = Screens.row(follows, R.id.anthor_name, "Anchor One");
        assertEquals(View.VISIBLE, anchor.findViewById(cn.sixninexiu.tomatojy.R.id.tvLiving).getVisibility());
        View user = Screens.row(follows, R.id.anthor_name, "Plain Friend");
        assertEquals(View.GONE, user.findViewById(cn.sixninexiu.tomatojy.R.id.tvLiving).getVisibility());
    }
}
