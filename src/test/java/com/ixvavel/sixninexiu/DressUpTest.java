package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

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
 * Personal centre "个性装扮": the car tab lists the server's goods; buying one takes its
 * price from the balance, and in "我的装扮" the car is put on (the server then has it worn).
 */
@RunWith(RobolectricTestRunner.class)
public class DressUpTest {

    @Test
    public void boughtCarIsWornFromMyDressUps() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.dressUpTypes.add(Map.of("id", 2, "name", "座驾"));
        // type_id 2 matches the id of the type added above, so the good is listed under the car
        // tab; its one price entry, money 100, is what the list shows as "100币".
        routes.dressUpGoods.add(Map.of("id", "31", "name", "跑车", "type_id", 2, "background", "http://img.cdn.example/dress/car.png", "priceInfo",
                List.of(Map.of("type", 7, "money", 100, "pre_price", 100, "message", "7天", "timeLimit", "7天"))));
        String phone = Screens.register("secret12");
        // The credit is chosen against the price: 150 − 100 = 50, the balance checked after
        // buying.
        routes.credit(phone, 150);
        // Tab index 3 is the one whose fragment holds itemMiddleDressShop, as the next lines read
        // it from getFragment(3).
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getFragment(3).getView().findViewById(R.id.itemMiddleDressShop).performClick();
        Activity dressUp = Screens.follow(main);
        RecyclerView goods = dressUp.findViewById(R.id.dressup_recycle);
        assertTrue(Screens.texts(goods).containsAll(List.of("跑车", "100币")));
        // the cover loads the small image of the background, whose host has dots
        Screens.settle();
        // The logged path shows the "_s" inserted before the extension: car.png is requested as
        // car_s.png.
        assertTrue(routes.requestLog().contains("/dress/car_s.png"));

        goods.getChildAt(0).performClick();
        Screens.settle();
        Dialog buy = Screens.dialog();
        buy.findViewById(R.id.dressdialpg_tv_buy).performClick();
        Screens.settle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(50, routes.account(phone).money);

        dressUp.findViewById(R.id.right_tv).performClick();
        Activity mine = Screens.follow(dressUp);
        RecyclerView held = mine.findViewById(R.id.rv_my_dressup);
        assertTrue(Screens.texts(held).contains("跑车"));
        held.getChildAt(0).performClick();
        Screens.settle();
        Dialog wear = Screens.dialog();
        // The expiry shown is today plus the 7 days of the bought price, in LocalDate's ISO form,
        // yyyy-MM-dd.
        assertTrue(Screens.texts(wear.getWindow().getDecorView()).contains(LocalDate.now().plusDays(7).toString()));
        wear.findViewById(R.id.tv_dressup_state).performClick();
        Screens.settle();
        assertEquals("穿戴成功", ShadowToast.getTextOfLatestToast());
        // The first dress-up stored under the account's uid carries isactive 1 once the wear
        // request has reached the server.
        assertEquals(1, routes.dressUps.get(routes.account(phone).uid).get(0).get("isactive"));
        assertTrue(Screens.texts(wear.getWindow().getDecorView()).contains("穿戴中"));
    }
}
