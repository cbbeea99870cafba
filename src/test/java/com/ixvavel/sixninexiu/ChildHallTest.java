package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.anchorlist.AnchorListActivity;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.fragment.LiveChildHallFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * The child hall shows the rooms of the tag it was opened on; the make-friends rank screen shows,
 * on each of its four boards, the anchors that got gifts (boards 1, 2) and who gave them (3, 4).
 */
@RunWith(RobolectricTestRunner.class)
public class ChildHallTest {

    @Test
    public void childHallShowsTheRoomsOfItsTag() {
        // hall tag 3 lists the rooms of channel 18 (HomeChannelManager.mapChannelId)
        StandIns.api().getRoutes().addLiveRoom("anchor3", "Lulu", "Party night", 18);
        Screens.register("secret12");
        HomeTagInfo.DataBean party = new HomeTagInfo.DataBean();
        party.setId(3);
        party.setName("Party");
        party.setPosition(3);
        // The second sub-tag uses id -1 for the nearby page, as the city test does too.
        HomeTagInfo.DataBean city = new HomeTagInfo.DataBean();
        city.setId(-1);
        city.setName("附近");
        Bundle args = new Bundle();
        args.putParcelableArrayList("subList", new ArrayList<>(List.of(party, city)));
        // tabBean marks the party tag as the one the hall opens on.
        args.putParcelable("tabBean", party);
        // The arguments are passed both as the ARGMENT_KEY bundle and spread as plain extras.
        Activity hall = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SubPageActivity.class)
                .putExtra("CLASSFRAMENT", LiveChildHallFragment.class).putExtra(SubPageActivity.ARGMENT_KEY, args).putExtras(args));

        List<String> shown = Screens.texts(hall.findViewById(R.id.moretab_viewPager));
        // Anchor One's room is not on channel 18, so its absence shows the list is filtered by the
        // tag.
        assertTrue(shown.toString(), shown.contains("Lulu") && !shown.contains("Anchor One"));
    }

    @Test
    public void eachRankBoardShowsItsPeople() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.account(phone).nickname = "Big Giver";
        routes.credit(phone, 1010);
        send(routes.account("anchor1"), 2);
        send(routes.account("anchor2"), 3);

        Activity boards = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AnchorListActivity.class));
        // The tabs and the pager are found by position, as the first and second children of the
        // content root.
        ViewGroup root = (ViewGroup) ((ViewGroup) boards.findViewById(android.R.id.content)).getChildAt(0);
        TabLayout tabs = (TabLayout) root.getChildAt(0);
        ViewPager2 pager = (ViewPager2) root.getChildAt(1);
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            Screens.settle();
            List<String> shown = Screens.texts(pager);
            // Boards 0 and 1 must list both anchors that received gifts; boards 2 and 3 must list
            // the giver.
            List<String> expected = i < 2 ? List.of("Anchor One", "Anchor Two") : List.of("Big Giver");
            assertTrue("board " + i + " shows " + shown, shown.containsAll(expected));
        }
    }

    private static void send(ApiRoutes.User anchor, int gid) {
        GiftInfo gift = new GiftInfo();
        gift.setGid(gid);
        HttpHelper.getInstance().sendComboGift(ChildHallTest.class, gift, anchor.rid, "" + anchor.uid, null);
        Screens.settle();
    }
}
