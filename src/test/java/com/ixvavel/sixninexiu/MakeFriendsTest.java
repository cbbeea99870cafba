/*
 * Tests that the live hall's make-friends channel lists every live room as a card and that tapping
 * a card opens that room. After a login, the test opens the hall tab and pages to the channel. It
 * finds the channel's list among the hall's child fragments and checks that the opened intent
 * carries the anchor's room id.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.fragment.makefriends.MakeFriendsFragment;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live hall's make-friends channel shows the live rooms as cards; a card opens its room. */
@RunWith(RobolectricTestRunner.class)
public class MakeFriendsTest {

    @Test
    public void makeFriendsCardOpensItsRoom() {
        StandIns.api();
        Activity main = Screens.logIn(Screens.register("secret12"), "secret12");
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        // Bottom tab 1 is the live hall.
        tabs.getChildAt(1).performClick();
        Screens.settle();
        ViewPager channels = tabs.getFragment(1).getView().findViewById(R.id.moretab_viewPager);
        channels.setCurrentItem(1); // "Friends", tag 20
        // Settle lets the channel fragment create its view and load its cards before the list is
        // read.
        Screens.settle();

        RecyclerView cards = null;
        // cards stays null if no MakeFriendsFragment is attached, and Screens.row would then fail.
        for (Fragment f : tabs.getFragment(1).getChildFragmentManager().getFragments()) {
            if (f instanceof MakeFriendsFragment) {
                cards = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // every live room has its card, the first one included
        Screens.row(cards, cn.sixninexiu.tomatojy.R.id.tv_cow_name, "Anchor One");
        Screens.row(cards, cn.sixninexiu.tomatojy.R.id.tv_cow_name, "Anchor Two").performClick();
        Intent room = shadowOf(main).getNextStartedActivity();
        // The room id travels inside the "bundle" extra and must match the rid of anchor2's
        // account.
        assertEquals(StandIns.api().getRoutes().account("anchor2").rid, room.getBundleExtra("bundle").getString("roomId"));
    }
}
