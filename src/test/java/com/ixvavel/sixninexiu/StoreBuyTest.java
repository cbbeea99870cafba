/*
 * Exercises buying from the store reached through the personal centre tab. Each test credits a
 * fresh account on the server, buys once with enough coins and checks the server balance and the
 * success toast. Where a second buy costs more than what is left, the balance must stay and the
 * quick-recharge activity must be started with the shortfall. The last test buys a beauty number
 * found through search instead, and checks that the user's own page shows it.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Personal centre "道具商城": the store lists the server's stealth card; buying it takes its price
 * from the balance on the server and the card then shows in "my props". A second buy the balance
 * can't pay is refused, and the app opens the quick-recharge sheet with the balance and what is missing.
 * A VIP level bought the same way shows its badge in the personal centre; a searched beauty number, once
 * bought, is the number the user's own page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBuyTest {

    /**
     * privacyInitialized is a static field, so without this reset a value set by an earlier test
     * in the same JVM would carry over.
     */
    @Before
    public void newProcess() {
        // each test has a new Application: the process starts anew (the agreed start-up requests, the hall's tags among them, run again)
        ZalvoTiaApplication.privacyInitialized = false;
    }

    @Test
    public void buyingAPropDebitsTheBalanceAndFillsMyPropsAndTooFewCoinsOpenQuickRecharge() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // 100 coins against a 60-coin prop: enough for one buy, not for two.
        routes.credit(phone, 100);
        // One price option of 60 coins for one month; the list renders it as "60币/月".
        routes.storeProps.add(Map.of("name", "隐身卡", "tips", "",
                "priceInfo", List.of(Map.of("type", 1, "money", 60, "message", "1个月"))));
        // Tab 3 is the personal centre.
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        View personal = tabs.getFragment(3).getView();
        personal.findViewById(R.id.itemMiddlePropShop).performClick();
        Activity store = Screens.follow(main);
        store.findViewById(R.id.rb_store_title_prop).performClick();
        Screens.settle();
        RecyclerView props = store.findViewById(R.id.rv_store_props);
        assertTrue(Screens.texts(props).contains("60币/月"));

        props.getChildAt(0).performClick();
        Screens.settle();
        Dialog buy = Screens.dialog();
        buy.findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        // 100 − 60 = 40 left on the server.
        assertEquals(40, routes.account(phone).money);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        // A second buy of the same card with only 40 coins left.
        props.getChildAt(0).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        // The refused buy leaves the balance at 40.
        assertEquals(40, routes.account(phone).money);
        // The quick-recharge screen is only recorded as a started intent, so it is started by hand
        // below.
        Intent quick = shadowOf(store).getNextStartedActivity();
        assertEquals(ZhiFuFastCDialog.class.getName(), quick.getComponent().getClassName());
        // disMoney is the shortfall: 60 − 40 = 20.
        assertEquals(20L, quick.getLongExtra("disMoney", 0));
        Activity sheet = Screens.start(quick);
        // The sheet shows the balance, "40币", and the missing amount, "20".
        assertTrue(Screens.texts(sheet.getWindow().getDecorView()).containsAll(List.of("40币", "20")));
        sheet.finish();

        personal.findViewById(R.id.itemMyProp).performClick();
        Activity mine = Screens.follow(main);
        // My props lists the card with an expiry of today plus one month, in ISO date form.
        assertTrue(Screens.texts(mine.getWindow().getDecorView())
                .containsAll(List.of("隐身卡", LocalDate.now().plusMonths(1).toString())));
    }

    @Test
    public void buyingAVipLevelDebitsTheBalanceAndShowsItsBadgeAndTooFewCoinsOpenQuickRecharge() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // 310 coins covers Knight (300) but not Baron (1000).
        routes.credit(phone, 310);
        Activity main = Screens.openTab(phone, "secret12", 3);
        ((BottomTabLayout) main.findViewById(R.id.main_tab_bottom_layout)).getFragment(3).getView()
                .findViewById(R.id.itemMiddlePropShop).performClick();
        Activity store = Screens.follow(main);
        store.findViewById(R.id.vip_buy_tv).performClick(); // the first level, Knight: 300
        Screens.dialog().findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        // 310 − 300 = 10.
        assertEquals(10, routes.account(phone).money);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        ViewPager2 levels = store.findViewById(R.id.banner_store_vip);
        levels.setCurrentItem(levels.getCurrentItem() + 1, false); // Baron: 1000
        Screens.settle();
        store.findViewById(R.id.vip_buy_tv).performClick();
        Screens.dialog().findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        // Baron's buy is refused, so the balance stays at 10.
        assertEquals(10, routes.account(phone).money);
        Intent quick = shadowOf(store).getNextStartedActivity();
        assertEquals(ZhiFuFastCDialog.class.getName(), quick.getComponent().getClassName());
        // Shortfall: 1000 − 10 = 990.
        assertEquals(990L, quick.getLongExtra("disMoney", 0));

        // The personal centre is opened again after logging in, and there the VIP badge view must
        // be shown.
        main = Screens.openTab(phone, "secret12", 3);
        assertTrue(main.findViewById(cn.sixninexiu.tomatojy.R.id.ivVip).isShown());
    }

    @Test
    public void searchedBeautyNumberIsBoughtAndShownOnTheUsersPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.credit(phone, 500);
        // Two numbers on sale; only "778899" contains "7788", so the search yields one result.
        routes.beautyNumbers.add(Map.of("accountid", "778899", "is_good", 1, "priceInfo", List.of(Map.of("type", 1, "money", 200, "message", "1个月"))));
        routes.beautyNumbers.add(Map.of("accountid", "556677", "is_good", 0, "priceInfo", List.of(Map.of("type", 1, "money", 100, "message", "1个月"))));
        Activity main = Screens.openTab(phone, "secret12", 3);
        ((BottomTabLayout) main.findViewById(R.id.main_tab_bottom_layout)).getFragment(3).getView()
                .findViewById(R.id.itemMiddlePropShop).performClick();
        Activity store = Screens.follow(main);
        store.findViewById(R.id.rb_store_title_beauty_number).performClick();
        store.findViewById(R.id.tv_search).performClick();
        Activity search = Screens.follow(store);
        ((EditText) search.findViewById(R.id.et_search)).setText("7788");
        Screens.settle();
        RecyclerView found = search.findViewById(R.id.rv_search_result);
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(Screens.texts(found).contains("778899"));

        found.getChildAt(0).performClick();
        Screens.dialog().findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        // 500 − 200 = 300.
        assertEquals(300, routes.account(phone).money);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        // The logged-in header opens the user's own page, whose account id field must now be the
        // bought number.
        main.findViewById(R.id.ll_logined_layout).performClick();
        Activity page = Screens.follow(main);
        assertEquals("778899", ((TextView) page.findViewById(R.id.tv_accountid)).getText().toString());
    }
}
