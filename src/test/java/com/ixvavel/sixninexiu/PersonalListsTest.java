package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.GiftWallRankActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.fragment.LoveAndGuardFragment;
import com.ixvavel.sixninexiu.fragment.MyVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import liveshow.standin.ApiRoutes;

/** The personal centre's lists as the server holds them: an anchor's gift wall and its rank, my guards, my videos. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListsTest {

    @Test
    public void sentGiftLightsTheAnchorsWallAndRanksItsSender() throws IOException {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User sender = routes.account(Screens.register("secret12"));
        sender.nickname = "Gifty";
        routes.credit(sender.accountname, 100);
        ApiRoutes.User anchor = routes.account(Screens.register("secret12")); // signed in as the anchor
        ApiRoutes.Room room = routes.addLiveRoom(anchor.accountname, "Wall Star", "Songs", 3);
        // One send of three pieces, paid for with the sender's token; the rank page below expects
        // a naming count of 1 for it.
        AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=3&token=" + sender.token);

        // A bare activity gives start() a context to launch from; Screens.follow then opens the
        // activity it started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalInforActivity.start(from, true, anchor.uid); // the anchor's own page
        Activity page = Screens.follow(from);
        page.findViewById(R.id.giftWallView).performClick();
        Activity wall = Screens.follow(page);
        assertEquals("Wall Star", ((TextView) wall.findViewById(R.id.gift_wall_home_user_name_tv)).getText().toString());
        ViewPager tabs = wall.findViewById(R.id.gift_wall_click_light_vp);
        // The pager's first page lists the lit gifts and the second the unlit ones, so the sent
        // gift must appear only on the first.
        List<String> lit = shown(tabs.getChildAt(0));
        assertTrue(lit.toString(), lit.contains("Heart") && !lit.contains("Rose"));
        tabs.setCurrentItem(1);
        Screens.settle();
        List<String> unlit = shown(tabs.getChildAt(1));
        assertTrue(unlit.toString(), unlit.contains("Rose") && !unlit.contains("Heart"));

        wall.findViewById(R.id.gift_wall_home_ban_iv).performClick();
        Activity rank = Screens.follow(wall);
        assertTrue(rank instanceof GiftWallRankActivity);
        assertEquals("Gifty", ((TextView) rank.findViewById(R.id.item_gift_wall_rank_top1_name_tv)).getText().toString());
        assertEquals("冠名次数: 1", ((TextView) rank.findViewById(R.id.item_gift_wall_rank_top1_count_tv)).getText().toString());
    }

    @Test
    public void guardTabListsTheAnchorsIGuard() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // One guard ends in 30 days (30 × 86400 = 2,592,000 s after now, in epoch seconds) and one
        // ended a day ago; both must be listed, the lapsed one marked as expired.
        routes.addGuard(phone, "anchor1", System.currentTimeMillis() / 1000 + 30 * 86400);
        routes.addGuard(phone, "anchor2", System.currentTimeMillis() / 1000 - 86400);
        // SubPageActivity hosts whatever fragment class is passed under the CLASSFRAMENT extra.
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", LoveAndGuardFragment.class)); // the "我的" item itemLoveGuard
        assertEquals("我的守护", ((TextView) page.findViewById(R.id.tv_guard_me)).getText().toString());
        page.findViewById(R.id.rl_guard_me).performClick();
        Screens.settle();
        // The guard list is read from the pager's second page, which the tap above brings up.
        List<String> texts = shown(((ViewPager) page.findViewById(R.id.content_viewpager)).getChildAt(1));
        // The empty-list prompt must be absent once guards exist.
        assertTrue(texts.toString(), texts.containsAll(List.of("Anchor One", "Anchor Two", "已过期")) && !texts.contains("给喜欢的主播开通守护吧~"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("到期时间：")));
    }

    @Test
    public void myVideosListMyUploads() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Two videos, only one owned by this user; the uid extra below picks whose uploads the
        // fragment lists.
        routes.addShortVideo(phone, "Sunset walk", new byte[16]);
        routes.addShortVideo("anchor1", "Not mine", new byte[16]);
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("uid", "" + routes.account(phone).uid)
                .putExtra("CLASSFRAMENT", MyVideoFragment.class)); // the "我的" item for my videos
        List<String> texts = shown(page.findViewById(R.id.recycler_view));
        assertTrue(texts.toString(), texts.contains("Sunset walk") && !texts.contains("Not mine"));
    }

    /** The texts of a page once laid out on a phone's screen. */
    private static List<String> shown(View page) {
        // EXACTLY specs force 480 × 800 whatever size the content asks for.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        return Screens.texts(page);
    }
}
