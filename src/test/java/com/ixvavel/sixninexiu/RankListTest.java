/*
 * Seeds the test backend through ApiRoutes with accounts, coins, live rooms and PK rounds, then
 * drives the real screens with the Screens helpers. It reads the rank boards back as a flat list
 * of strings. Each test builds its data before it opens the rank page, because the boards show
 * what the server holds when they load. Order checks compare indexOf positions in that list.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.PersonRankActivity;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** The personal centre's rank item opens the rank page; its charm board ranks anchors by the gifts they got. */
@RunWith(RobolectricTestRunner.class)
public class RankListTest {

    @Test
    public void charmBoardRanksAnchorsByGiftsReceived() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.logIn(phone, "secret12");
        // The 1010 coins pay for both gifts below: the charm values asserted later, 1000 and 10,
        // add up to exactly this credit.
        routes.credit(phone, 1010);
        // Gift 2 goes to anchor1 and gift 3 to anchor2. For the board to put Anchor Two above
        // Anchor One, gift 3 must carry the larger charm.
        send(routes.account("anchor1"), 2);
        send(routes.account("anchor2"), 3);

        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        // Index 3 is the fourth bottom tab, the one holding the rank item. Settling lets the tab
        // switch finish before the item is looked up.
        tabs.getChildAt(3).performClick();
        Screens.settle();
        main.findViewById(R.id.itemRank).performClick();
        Activity rank = Screens.follow(main);

        List<String> texts = Screens.texts(rank.getWindow().getDecorView());
        int one = texts.indexOf("Anchor One");
        int two = texts.indexOf("Anchor Two");
        // Without the two >= 0 check, a missing Anchor Two (-1) would pass whenever Anchor One
        // shows.
        assertTrue(texts.toString(), two >= 0 && one > two);
        assertTrue(texts.toString(), texts.contains("魅力值：1000") && texts.contains("魅力值：10"));
    }

    /** The PK board ranks anchors by the PKs they won: the winner of two gift PKs comes first. */
    @Test
    public void pkBoardListsTheWinnerFirst() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String a = Screens.register("secret12");
        ApiRoutes.Room room = routes.addLiveRoom(a, "PK Winner", "A show", 3);
        String b = Screens.register("secret12");
        routes.addLiveRoom(b, "PK Loser", "B show", 3);
        String viewer = Screens.register("secret12");
        routes.credit(viewer, 100);
        // Each of the two rounds goes the same way. Both anchors send a type-3 PK invite, b first.
        // The viewer's gift then goes only to a's room, and timeUp closes the round, so a should
        // end with two wins.
        for (int i = 0; i < 2; i++) {
            AnchorLiveTest.viewerGet("/live/roompk/sendPkInvite?type=3&token=" + routes.account(b).token);
            AnchorLiveTest.viewerGet("/live/roompk/sendPkInvite?type=3&token=" + routes.account(a).token);
            AnchorLiveTest.viewerGet("/send/sendGift?rid=" + room.rid + "&gid=2&count=1&token=" + routes.account(viewer).token);
            routes.timeUp(room);
        }

        Activity rank = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonRankActivity.class));
        RecyclerView labels = rank.findViewById(R.id.recycler_view);
        Screens.row(labels, R.id.tv_new_dynamic, "PK榜").performClick();
        Screens.settle();

        ViewPager pages = rank.findViewById(R.id.vp_discovery_child);
        // Only the fragment of the pager's current page is read, so rows from the other boards
        // held by the pager don't count.
        List<String> texts = Screens.texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView());
        int winner = texts.indexOf("PK Winner");
        assertTrue(texts.toString(), winner >= 0 && texts.indexOf("PK Loser") > winner);
        // The win count must be the text right after the winner's name, so this check depends on
        // the row's text order.
        assertEquals(texts.toString(), "胜利：2场", texts.get(winner + 1));
    }

    /**
     * Sends one gift as the logged-in user through the app's own HttpHelper, with the test class
     * as request tag. Settling waits for the answer, so each gift lands before the next call.
     */
    private static void send(ApiRoutes.User anchor, int gid) {
        GiftInfo gift = new GiftInfo();
        gift.setGid(gid);
        HttpHelper.getInstance().sendComboGift(RankListTest.class, gift, anchor.rid, "" + anchor.uid, null);
        Screens.settle();
    }
}
