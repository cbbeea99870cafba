package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import liveshow.standin.ApiRoutes;

/**
 * App events: a user refresh posted on the app's event bus (as a login or an account
 * switch posts it) reaches the personal centre registered for it, which shows the balance the server holds now.
 */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {

    @Test
    public void userRefreshEventUpdatesThePersonalCentresBalance() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        Activity main = Screens.openTab(phone, "secret12", 3);
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        List<String> shown = Screens.texts(tabs.getFragment(3).getView());
        assertFalse(shown.toString(), shown.contains("8888"));

        routes.credit(phone, 8888);
        BroadcastHelper.getInstance().post("action_user_refresh_view");
        Screens.settle();
        shown = Screens.texts(tabs.getFragment(3).getView());
        assertTrue(shown.toString(), shown.contains("8888"));
    }
}
