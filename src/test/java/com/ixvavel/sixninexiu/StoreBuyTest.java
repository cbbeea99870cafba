package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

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
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBuyTest {

    @Test
    public void buyingAPropDebitsTheBalanceAndFillsMyPropsAndTooFewCoinsOpenQuickRecharge() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.credit(phone, 100);
        routes.storeProps.add(Map.of("name", "隐身卡", "tips", "",
                "priceInfo", List.of(Map.of("type", 1, "money", 60, "message", "1个月"))));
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
        assertEquals(40, routes.account(phone).money);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        props.getChildAt(0).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.tv_store_goods_buy).performClick();
        Screens.settle();
        assertEquals(40, routes.account(phone).money);
        Intent quick = shadowOf(store).getNextStartedActivity();
        assertEquals(ZhiFuFastCDialog.class.getName(), quick.getComponent().getClassName());
        assertEquals(20L, quick.getLongExtra("disMoney", 0));
        Activity sheet = Screens.start(quick);
        assertTrue(Screens.texts(sheet.getWindow().getDecorView()).containsAll(List.of("40币", "20")));
        sheet.finish();

        personal.findViewById(R.id.itemMyProp).performClick();
        Activity mine = Screens.follow(main);
        assertTrue(Screens.texts(mine.getWindow().getDecorView())
                .containsAll(List.of("隐身卡", LocalDate.now().plusMonths(1).toString())));
    }
}
