package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.TranslucentPayActivity;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Pay executor: renewing a true-love club from "真爱守护" opens the pay sheet; confirming
 * starts TranslucentPayActivity, which creates the order and loads its cashier page. The cashier hands
 * over to Alipay, which isn't installed: the app says so and closes, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExecutorTest {

    @Test
    public void renewingATrueLoveClubCreatesAnOrderThatStaysUnpaidWithoutAlipay() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        // a club membership that has lapsed
        routes.trueLove.computeIfAbsent(routes.account("anchor1").uid, k -> new HashMap<>()).put(routes.account(phone).uid, 1L);
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getFragment(3).getView().findViewById(R.id.itemLoveGuard).performClick();
        Activity clubs = Screens.follow(main);
        RecyclerView list = clubs.findViewById(R.id.rv_love_anchor);
        assertTrue(Screens.texts(list).contains("Anchor One的真爱团"));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_reallove_anchor_renew) != null) {
                list.getChildAt(i).findViewById(R.id.tv_reallove_anchor_renew).performClick();
            }
        }
        Screens.settle();
        Screens.dialog().findViewById(R.id.bt_recharge).performClick();
        Activity pay = Screens.start(shadowOf(clubs).getNextStartedActivity());
        assertEquals(TranslucentPayActivity.class, pay.getClass());
        assertEquals(1, routes.orders.size());
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals(routes.account(phone).uid, order.get("uid"));

        // the cashier page loads in a WebView the activity keeps hidden (never in its layout)
        java.lang.reflect.Field field = TranslucentPayActivity.class.getDeclaredField("pay_webview");
        field.setAccessible(true);
        WebView cashier = (WebView) field.get(pay);
        assertTrue(shadowOf(cashier).getLastLoadedUrl().endsWith("orderid=" + order.get("orderid")));
        shadowOf(cashier).getWebViewClient().shouldOverrideUrlLoading(cashier, "alipays://platformapi/startapp?appId=20000067");
        assertEquals("支付失败!支付宝未安装!", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(false, order.get("is_pay"));
    }
}
