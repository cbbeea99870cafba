/*
 * Gives a stealth card from the store's buy sheet to another account by typing that account's id.
 * openGive goes from the prop list to the sheet's give button to the give screen, each time from
 * the store. It then checks the header line and price the screen shows. The first attempt uses an
 * unknown id and expects the server's refusal with no coins taken; the second uses the receiver's
 * uid. It expects 60 coins to move off the giver's balance and the card to reach the receiver's
 * stock, not the giver's.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Store "赠送": from the store's buy sheet the give screen sends a stealth card to another
 * user's id; the price leaves the giver's balance and the card lands in the receiver's props. An id that
 * is no user is refused with the server's message and costs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreGiveTest {

    @Test
    public void givenCardLandsInTheReceiversPropsAndAnUnknownIdIsRefused() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String receiver = Screens.register("secret12");
        String phone = Screens.register("secret12");
        routes.credit(phone, 100);
        routes.storeProps.add(Map.of("name", "隐身卡", "tips", "",
                "priceInfo", List.of(Map.of("type", 1, "money", 60, "pre_price", 60, "message", "1个月", "timeLimit", "1个月"))));
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getFragment(3).getView().findViewById(R.id.itemMiddlePropShop).performClick();
        Activity store = Screens.follow(main);
        store.findViewById(R.id.rb_store_title_prop).performClick();
        Screens.settle();
        RecyclerView props = store.findViewById(R.id.rv_store_props);

        Activity give = openGive(store, props);
        ((EditText) give.findViewById(R.id.et_store_give)).setText("99999999");
        give.findViewById(R.id.tv_give).performClick();
        Screens.settle();
        assertEquals("该用户不存在", ShadowToast.getTextOfLatestToast());
        // The refused give leaves the balance at 100.
        assertEquals(100, routes.account(phone).money);
        // The refused screen stays open, so it is finished before a new one is opened.
        give.finish();
        Screens.settle();

        give = openGive(store, props);
        ((EditText) give.findViewById(R.id.et_store_give)).setText(String.valueOf(routes.account(receiver).uid));
        give.findViewById(R.id.tv_give).performClick();
        Screens.settle();
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        // 100 − 60 = 40, and the giver's own stock stays empty.
        assertEquals(40, routes.account(phone).money);
        assertTrue(routes.account(phone).stock.isEmpty());
        assertEquals("隐身卡", routes.account(receiver).stock.get(0).get("name"));
        // A successful give closes the screen.
        assertTrue(give.isFinishing());
    }

    private static Activity openGive(Activity store, RecyclerView props) {
        props.getChildAt(0).performClick();
        Screens.settle();
        View sheet = Screens.dialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_give_other).performClick();
        Screens.settle();
        // Robolectric only records the started intent, so the give activity is started here from
        // the store's next started intent.
        Activity give = Screens.start(shadowOf(store).getNextStartedActivity());
        assertTrue(Screens.texts(give.getWindow().getDecorView()).containsAll(List.of("赠送给Ta 隐身卡*1个月", "60币")));
        return give;
    }
}
