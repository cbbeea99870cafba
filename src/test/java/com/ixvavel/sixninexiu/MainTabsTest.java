package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.fragment.HomeHotFragment;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * After a login through the app's own screens, each bottom tab of the main screen opens its page,
 * which shows what the stand-ins hold: discovery the recommended chat users, the live hall the tag
 * list and the live rooms, the message centre the IM conversation list, the personal centre the
 * account; the hot list's head shows the live rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void eachTabShowsWhatTheStandInServed() {
        StandIns.api().getRoutes().addLiveRoom("anchor3", "Anchor Three", "Night talk", 3);
        String phone = Screens.register("secret12");
        Activity main = Screens.logIn(phone, "secret12");
        String nickname = StandIns.api().getRoutes().account(phone).nickname;
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Anchor One", "Anchor Two"),
                Arrays.asList("Featured", "Friends", "Party", "Voice", "Anchor One", "Anchor Two"),
                Arrays.asList("消息"),
                Arrays.asList(nickname, "ID : " + AppGlobals.userInfo.getUid()));

        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        ViewPager pages = main.findViewById(R.id.main_tab_viewpager);
        assertEquals(4, tabs.getChildCount());
        List<String> head = new ArrayList<>();
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            Screens.settle();
            assertEquals(i, pages.getCurrentItem());
            View page = tabs.getFragment(i).getView();
            List<String> shown = Screens.texts(page);
            assertTrue("tab " + i + " shows " + shown, shown.containsAll(expected.get(i)));
            if (i == 2) {
                assertNotNull(page.findViewById(R.id.conversation_layout));
            } else if (i == 1) {
                for (Fragment f : tabs.getFragment(1).getChildFragmentManager().getFragments()) {
                    if (f instanceof HomeHotFragment) {
                        RecyclerView hot = f.getView().findViewById(R.id.hotRecy);
                        head = Screens.texts(hot.findViewHolderForAdapterPosition(0).itemView);
                    }
                }
            }
        }
        assertTrue("head shows " + head, head.containsAll(Arrays.asList("Anchor One", "Anchor Two", "Anchor Three")));
    }

    @Test
    public void theChosenChannelTabShowsItsTitleAtTheHallsSize() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        Activity main = Screens.openTab(Screens.register("secret12"), "secret12", 1);
        View hall = ((BottomTabLayout) main.findViewById(R.id.main_tab_bottom_layout)).getFragment(1).getView();
        ((ViewPager) hall.findViewById(R.id.moretab_viewPager)).setCurrentItem(1); // "Friends"
        Screens.settle();
        TextView chosen = (TextView) Screens.find(hall.findViewById(R.id.moretab_indicator), "Friends");
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.ns_textsize_16), chosen.getTextSize(), 0f);
    }
}
