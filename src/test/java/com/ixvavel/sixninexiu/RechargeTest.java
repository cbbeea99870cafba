package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvavel.sixninexiu.pay.ZhiFuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import liveshow.standin.ApiRoutes;

/**
 * Personal centre "财富": the wealth item opens the recharge centre, which shows the server's balance
 * and coin packages. Paying a package creates an order on the server; back from the cashier, the app
 * checks the order, which nothing paid: the balance stays and the app says the charge is not confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void rechargeCentreShowsBalanceAndPackagesAndAnUnpaidOrderChangesNothing() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.credit(phone, 100);
        routes.coinPackages.add(Map.of("amount", 10, "money", 1000, "type", "index", "itemType", 0));
        routes.coinPackages.add(Map.of("amount", 100, "money", 10000, "type", "index", "itemType", 0));
        Activity main = Screens.openTab(phone, "secret12", 3);
        main.findViewById(R.id.itemLastWealth).performClick();
        Activity page = Screens.follow(main);
        assertTrue(page instanceof ZhiFuActivity);
        assertEquals("100", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.recy);
        List<String> shown = Screens.texts(grid);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1000钻", "¥10", "10000钻", "¥100")));

        grid.getChildAt(0).findViewById(R.id.zhifuItem).performClick();
        Screens.settle();
        page.findViewById(R.id.btConfirm).performClick();
        Screens.settle();
        assertEquals(1, routes.orders.size());
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals(10L, order.get("amount"));

        // the user leaves for the cashier and comes back without paying
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(page);
        instrumentation.callActivityOnResume(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.settle();
        assertTrue(routes.requestLog().contains("/mobile/pay/checkorder"));
        assertEquals(false, order.get("is_pay"));
        assertEquals(100, routes.account(phone).money);
        assertEquals("100", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("确认充值成功后在三十分钟内到账,如未到账请联系客服处理!", ShadowToast.getTextOfLatestToast());
    }
}
