package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.fragment.HomeHotFragment;
import com.ixvavel.sixninexiu.fragment.HomeTabWebFragment;
import com.ixvavel.sixninexiu.view.bottomtablayout.BottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import liveshow.standin.ApiRoutes;

/**
 * The live hall's web tab loads the page the backend names for it, and the page's script bridge
 * ("myFun") opens the room a page asks for; a tap on a hot room's card opens that room; pulling the hot
 * rooms down opens the second floor's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTabTest {

    @Test
    public void webTabLoadsItsPageAndItsBridgeOpensARoom() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.tags.put(107, "Events");
        routes.tagPages.put(107, "https://h5.liveshow.example/hall/events.html");
        routes.appConf.put("second_floor_url", "https://h5.liveshow.example/hall/second-floor.html");
        routes.addLiveRoom("anchor3", "Anchor Three", "Night talk", 3);
        Screens.register("secret12");
        // the app starts signed in: the launcher asks for the agreement, then opens the main screen
        Activity splash = Screens.launch();
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        Activity main = Screens.follow(splash);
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

        // back on the hot rooms, a pull down past half the screen opens the second floor's page
        channels.setCurrentItem(0);
        Screens.settle();
        RecyclerView hot = null;
        for (Fragment f : tabs.getFragment(1).getChildFragmentManager().getFragments()) {
            if (f instanceof HomeHotFragment) {
                hot = f.getView().findViewById(R.id.hotRecy);
            }
        }
        Screens.row(hot, R.id.tv_cow_name, "Anchor Two").findViewById(R.id.itemLeft).performClick();
        room = shadowOf(main).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(routes.account("anchor2").rid, room.getBundleExtra("bundle").getString("roomId"));
        hot.scrollToPosition(0);
        Screens.settle();
        hot.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        hot.dispatchNestedScroll(0, 0, 0, -3000, null, ViewCompat.TYPE_TOUCH);
        hot.stopNestedScroll(ViewCompat.TYPE_TOUCH);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewGroup secondFloor = main.findViewById(R.id.secondFloorLayout);
        assertEquals("https://h5.liveshow.example/hall/second-floor.html",
                shadowOf((WebView) secondFloor.getChildAt(0)).getLastLoadedUrl());
    }
}
