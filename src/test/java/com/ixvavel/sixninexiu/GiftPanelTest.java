/*
 * Opens an anchor's room and clicks the footer's gift button, then reads the gift panel from the
 * PopupWindow the application showed last. The first test starts the room from a bare Robolectric
 * activity and checks that the tab names seeded into the routes show alongside the catalogue's
 * gifts and prices. The second credits a signed-in viewer and checks the balance line.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import liveshow.standin.ApiRoutes;

/** In a room, the footer's gift button opens the gift panel: the backend's catalogue by tab. */
@RunWith(RobolectricTestRunner.class)
public class GiftPanelTest {

    @Test
    public void giftButtonOpensThePanelWithTheCatalogue() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // Tab names are keyed by tab position, 0 and 1.
        routes.giftTabNames.put(0, "Popular");
        routes.giftTabNames.put(1, "Luxury");
        // A plain setup activity is enough to start the room; no user signs in for this test.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtils.openAnchorRoom(from, 0, routes.account("anchor1").rid, 1, "test");
        Activity room = Screens.follow(from);
        Screens.settle();

        room.findViewById(R.id.iv_liveroom_gift).performClick();
        Screens.settle();

        // The panel is a PopupWindow rather than a view of the room, so it is taken from the
        // application's shadow.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        List<String> texts = Screens.texts(panel.getContentView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Popular", "Luxury", "Rose", "1币", "Heart", "10币")));
    }

    @Test
    public void theViewersBalanceShowsInTenThousandsWithTwoDecimals() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // 12300 credited is shown in units of ten thousand: 12300 / 10000 = 1.23, with two
        // decimals, giving "1.23万".
        routes.credit(phone, 12300);
        Activity main = Screens.logIn(phone, "secret12");
        CommonUtils.openAnchorRoom(main, 0, routes.account("anchor1").rid, 1, "test");
        Activity room = Screens.follow(main);
        room.findViewById(R.id.iv_liveroom_gift).performClick();
        Screens.settle();

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("1.23万", ((TextView) panel.getContentView().findViewById(R.id.tv_jiubi)).getText().toString());
    }
}
