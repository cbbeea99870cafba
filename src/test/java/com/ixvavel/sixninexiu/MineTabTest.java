package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The "我的" tab of the main screen (PersonalCenterFragment) after a login: it shows the balance the
 * account holds, each item of its grid opens its page, the follows page lists whom the user follows,
 * and the follows and fans pages show the user's follow state toward each one. (A class of its own: the main screen is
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
        ApiRoutes.User me = routes.account(phone);
        ApiRoutes.Room off = routes.addLiveRoom("anchorOff", "Anchor Off", "Later", 3);
        off.live = false;
        routes.credit(phone, 520);
        me.follows.add(routes.account("anchor1").uid);
        me.follows.add(off.anchor.uid);
        me.follows.add(plain.uid);
        plain.follows.add(me.uid);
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
        // the follow states: both anchors followed, the plain user both ways (also on the fans page)
        assertEquals("已关注", state(follows, "Anchor One"));
        assertEquals("已关注", state(follows, "Anchor Off"));
        assertEquals("互相关注", state(follows, "Plain Friend"));
        mine.findViewById(R.id.itemFan).performClick();
        assertEquals("互相关注", state(Screens.follow(main).findViewById(R.id.attention_list), "Plain Friend"));

        // unfollowing the plain user on the follows page; the fans page then offers to follow back
        Screens.row(follows, R.id.anthor_name, "Plain Friend").findViewById(R.id.rl_attention_status).performClick();
        Screens.find(Screens.dialog().getWindow().getDecorView(), "取消关注").performClick();
        Screens.find(Screens.dialog().getWindow().getDecorView(), "确定").performClick();
        Screens.settle();
        assertFalse(me.follows.contains(plain.uid));
        mine.findViewById(R.id.itemFan).performClick();
        RecyclerView fans = Screens.follow(main).findViewById(R.id.attention_list);
        assertEquals("关注", state(fans, "Plain Friend"));
        Screens.row(fans, R.id.anthor_name, "Plain Friend").findViewById(R.id.rl_attention_status).performClick();
        Screens.settle();
        assertEquals("互相关注", state(fans, "Plain Friend"));
        assertTrue(me.follows.contains(plain.uid));
    }

    /** The follow button's text on a list's row of a user. */
    private static String state(RecyclerView list, String name) {
        return ((TextView) Screens.row(list, R.id.anthor_name, name).findViewById(R.id.tv_attention_status)).getText().toString();
    }
}
