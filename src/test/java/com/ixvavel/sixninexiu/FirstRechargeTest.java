package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.dialog.FirstRechargeNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * First-recharge promo: a room shows the offer's banner to an account that never charged,
 * and the banner opens the offer with its tiers; after a first credit the day's gifts are drawn into the props.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRechargeTest {

    @Test
    public void neverChargedAccountSeesTheOfferAndDrawsItsGiftsAfterACredit() {
        ApiRoutes routes = StandIns.api().getRoutes();
        List<List<Map<String, Object>>> days = List.of(
                List.of(Map.of("desc", "Rose x10", "pic", "", "typeMsg", "礼物"), Map.of("desc", "Car 3d", "pic", "", "typeMsg", "座驾")),
                List.of(Map.of("desc", "Rose x20", "pic", "", "typeMsg", "礼物")),
                List.of(Map.of("desc", "Frame 7d", "pic", "", "typeMsg", "头像框")));
        routes.firstRechargeTiers.add(Map.of("price", 10, "before_price", 30, "tmsg", "", "list", days));
        routes.firstRechargeTiers.add(Map.of("price", 100, "before_price", 300, "tmsg", "", "list", days));
        String phone = Screens.register("secret12");
        Dialog offer = openOffer(phone);
        List<String> shown = Screens.texts(offer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("首次充值高福利，连续3天免费领", "10元", "100元", "Rose", "Car", "原价300")));

        // a first credit, as a paid top-up brings it; the pay result has the app refresh the user
        routes.credit(phone, 1000);
        AppEventBus.getInstance().post("refresh_user_info");
        Screens.settle();
        offer.findViewById(R.id.getBt).performClick();
        Screens.settle();
        assertEquals(2, routes.account(phone).stock.size());
        assertEquals("Rose x10", routes.account(phone).stock.get(0).get("name"));
        assertEquals("领取成功，奖励已发放", ShadowToast.getTextOfLatestToast());
        assertFalse(offer.isShowing());
    }

    /** Logs the account in, enters a room and taps the room's first-recharge banner; returns the offer it opens. */
    static Dialog openOffer(String phone) {
        Activity main = Screens.logIn(phone, "secret12");
        CommonUtils.openAnchorRoom(main, 0, StandIns.api().getRoutes().account("anchor1").rid, 1, "test");
        Activity room = Screens.follow(main);

        BGABanner banner = room.findViewById(R.id.rechargeBanner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Screens.settle();
        Dialog offer = Screens.dialog();
        assertTrue(String.valueOf(offer), offer instanceof FirstRechargeNewDialog);
        return offer;
    }
}
