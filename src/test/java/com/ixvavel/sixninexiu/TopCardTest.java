/*
 * Checks the props page, reached from the personal centre tab, all the way to spending a top card.
 * One card is placed in the account's stock on the served API, and the test checks that the page
 * lists it. The card's use dialog then picks a day, confirms a time, takes a room id and submits.
 * The assertions read the server side (bookings and stock) as well as the toast and the page's
 * list.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * "我的道具" top card: the props page lists the cards the user holds; using a top card
 * for a room on today's first free hour books that hour on the server and uses the card up, and the
 * reloaded page no longer lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopCardTest {

    @Test
    public void usingATopCardBooksAnHourAndUsesItUp() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // Map.of is immutable, so the entry is copied into a HashMap to make it changeable; num 1
        // means one use empties the stock, and the deadline lies seven days ahead.
        routes.account(phone).stock.add(new HashMap<>(Map.of("name", "置顶卡", "stocktype", 13, "gid", "801",
                "num", 1, "deadLine", LocalDate.now().plusDays(7).toString())));
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getFragment(3).getView().findViewById(R.id.itemMyProp).performClick();
        Activity mine = Screens.follow(main);
        RecyclerView cards = mine.findViewById(R.id.rv_my_prop);
        assertTrue(Screens.texts(cards).contains("置顶卡"));

        cards.getChildAt(0).performClick();
        Screens.settle();
        Dialog use = Screens.dialog();
        use.findViewById(R.id.tv_props_day).performClick();
        Screens.settle();
        // Picking the day opens a second dialog, so the confirm button is looked up on the latest
        // dialog, while the use dialog stays referenced as use.
        Screens.dialog().findViewById(R.id.tv_make_sure).performClick();
        Screens.settle();
        ((EditText) use.findViewById(R.id.et_props_roomid)).setText(routes.account("anchor1").rid);
        use.findViewById(R.id.tv_props_use).performClick();
        Screens.settle();

        assertEquals("启用成功", ShadowToast.getTextOfLatestToast());
        // With no earlier bookings, the first free hour is 00:00-01:00, so the map must hold
        // exactly one key, today's ISO date followed by that range, mapped to anchor1's room id.
        assertEquals(Map.of(LocalDate.now() + " 00:00-01:00", routes.account("anchor1").rid), routes.topCardBookings);
        assertTrue(routes.account(phone).stock.isEmpty());
        // The card list is read again after the use, and the card must no longer appear in it.
        assertTrue(Screens.texts(cards).toString(), !Screens.texts(cards).contains("置顶卡"));
    }
}
