package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Quick recharge sheet: a gift the balance can't pay opens the sheet with the balance,
 * what is missing and the server's coin packages; confirming a package creates an order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRechargeTest {

    @Test
    public void giftTheBalanceCantPayOpensTheSheetAndItsOrderStaysUnpaid() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // Package money is a hundred times the shown price: 1000 is shown as ¥10 and 10000 as
        // ¥100, as the assertion below expects.
        routes.coinPackages.add(Map.of("amount", 10, "money", 1000, "type", "index", "itemType", 0));
        routes.coinPackages.add(Map.of("amount", 100, "money", 10000, "type", "index", "itemType", 0));
        String phone = Screens.register("secret12");
        // Credits 4 coins, which the sheet must show as 4币 and which is still the account's money
        // at the end, so the created order charged nothing.
        routes.credit(phone, 4);
        Activity main = Screens.logIn(phone, "secret12");
        CommonUtils.openAnchorRoom(main, 0, routes.account("anchor1").rid, 1, "test");
        Activity room = Screens.follow(main);
        room.findViewById(R.id.iv_liveroom_gift).performClick();
        Screens.settle();
        // The gift panel is a PopupWindow and not part of the room's views, so it is reached
        // through the application shadow's latest popup.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = gridWith(panel, "Heart");
        // Clicks every laid-out cell whose texts contain Heart, passing the adapter's item id for
        // that position; cells not currently laid out as children are never searched.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.texts(grid.getChildAt(i)).contains("Heart")) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            }
        }
        panel.findViewById(R.id.gift_send_button).performClick();
        Screens.settle();

        // The sheet is an activity started from the room, so it is followed from the room rather
        // than read as a dialog.
        Activity sheet = Screens.follow(room);
        assertEquals(ZhiFuFastCDialog.class, sheet.getClass());
        List<String> shown = Screens.texts(sheet.getWindow().getDecorView());
        // 4币 is the balance and 6 is the amount the sheet shows as missing; the two prices are the
        // packages added above.
        assertTrue(shown.toString(), shown.containsAll(List.of("4币", "6", "¥10", "¥100")));
        RecyclerView packages = sheet.findViewById(R.id.recy);
        // Child 1 is the second laid-out row, the 100 package, so the order amount checked below
        // is 100 as a long.
        packages.getChildAt(1).findViewById(R.id.zhifuItem).performClick();
        sheet.findViewById(R.id.btConfirm).performClick();
        Screens.settle();
        assertEquals(1, routes.orders.size());
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals(100L, order.get("amount"));
        assertEquals(false, order.get("is_pay"));
        // Still 4: creating the order left the balance as it was.
        assertEquals(4, routes.account(phone).money);
    }

    @Test
    public void twoPackagesWithoutAHundredPreselectTheLastOne() {
        ZalvoTiaApplication.privacyInitialized = false; // a new app (Robolectric's): its first login fetches the start-up data
        ApiRoutes routes = StandIns.api().getRoutes();
        // Clearing here and again in finally keeps the list at exactly these two entries whatever
        // it held before, and leaves it empty afterwards.
        routes.coinPackages.clear();
        routes.coinPackages.add(Map.of("amount", 10, "money", 1000, "type", "index", "itemType", 0));
        routes.coinPackages.add(Map.of("amount", 50, "money", 5000, "type", "index", "itemType", 0));
        try {
            Activity main = Screens.logIn(Screens.register("secret12"), "secret12");
            // Opens the sheet straight from the main screen through the companion's start, with no
            // gift involved.
            ZhiFuFastCDialog.Companion.start(main);
            Activity sheet = Screens.follow(main);
            assertEquals(ZhiFuFastCDialog.class, sheet.getClass());
            // With packages of 10 and 50 and no 100 among them, the last one, 50, is preselected,
            // and the confirm label carries that number.
            assertEquals("立即充值50元", ((Button) sheet.findViewById(R.id.btConfirm)).getText().toString());
        } finally {
            routes.coinPackages.clear();
        }
    }

    /**
     * Searches depth-first and returns the first GridView in pre-order whose texts include the
     * given text. A GridView without the text still has its children searched, and null is
     * returned when nothing matches.
     */
    private static GridView gridWith(View v, String text) {
        if (v instanceof GridView && Screens.texts(v).contains(text)) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = gridWith(((ViewGroup) v).getChildAt(i), text);
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
