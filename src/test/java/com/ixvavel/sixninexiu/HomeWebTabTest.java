package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.fragment.HomeTabWebFragment;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import liveshow.standin.ApiRoutes;

/**
 * The live hall's web tab loads the page the backend names for it, and the page's script bridge
 * ("myFun") opens the room a page asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTabTest {

    @Test
    public void webTabLoadsItsPageAndItsBridgeOpensARoom() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.tags.put(107, "Events");
        routes.tagPages.put(107, "https://h5.liveshow.example/hall/events.html");
        Activity main = Screens.logIn(Screens.register("secret12"), "secret12");
        BottomTabLayout tabs = main.findViewById(R.id.main_tab_bottom_layout);
        tabs.getChildAt(1).performClick();
        Screens.settle();
        ViewPager channels = tabs.getFragment(1).getView().findViewById(R.id.moretab_viewPager);
        channels.setCurrentItem(4); // "Events", tag 107
        Screens.settle();

        WebView web = null;
        for (Fragment f : tabs.getFragment(1).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeTabWebFragment) {
                web = (WebView) ((ViewGroup) f.getView().findViewById(R.id.rl_web)).getChildAt(0);
            }
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith("https://h5.liveshow.example/hall/events.html?navHeight="));

        // as the page's script calls myFun.openTaskLive(0, rid)
        String rid = routes.account("anchor1").rid;
        ((WebViewInterface) shadowOf(web).getJavascriptInterface("myFun")).openTaskLive(0, rid);
        Screens.settle();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(rid, room.getBundleExtra("bundle").getString("roomId"));
    }
}
