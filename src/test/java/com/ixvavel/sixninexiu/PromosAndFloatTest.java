package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.WebViewJsBridge;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.dialog.NewUserGiftBagDialog;
import com.ixvavel.sixninexiu.view.dialog.RechargeWelfareBagDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import liveshow.standin.ApiRoutes;

/**
 * Promos, floating play and help: an account that never charged draws the new-user pack
 * from the main screen and is offered the welfare bag in a room; floating play keeps a room left in a small window
 * only when it is on; the help page loads and its page opens the service centre with the agents.
 */
@RunWith(RobolectricTestRunner.class)
public class PromosAndFloatTest {

    @Test
    public void neverChargedAccountGetsTheNewUserPackAndTheWelfareBag() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.newUserPack.add(Map.of("name", "Rose x5", "url", "", "content", "5 roses"));
        routes.newUserPack.add(Map.of("name", "Frame 3d", "url", "", "content", "a frame"));
        routes.welfareBagType = "pack_f6_rechage";
        String phone = Screens.register("secret12");
        Activity main = Screens.logIn(phone, "secret12");

        // the hot page's new-user icon opens the gift bag; opening it draws the pack
        main.findViewById(R.id.newUserCutDownView).performClick();
        Screens.settle();
        Dialog pack = Screens.dialog();
        assertTrue(String.valueOf(pack), pack instanceof NewUserGiftBagDialog);
        pack.findViewById(R.id.ivOpen).performClick();
        Screens.settle();
        assertEquals(2, ((RecyclerView) pack.findViewById(R.id.recyDialog)).getAdapter().getItemCount());
        assertEquals(List.of("Rose x5", "Frame 3d"), routes.account(phone).stock.stream().map(g -> g.get("name")).collect(Collectors.toList()));
        pack.findViewById(R.id.ivGo).performClick();

        // in a room: the first-recharge banner comes first, the welfare bag's next
        CommonUtils.openAnchorRoom(main, 0, routes.account("anchor1").rid, 1, "test");
        Activity room = Screens.follow(main);
        BGABanner banner = room.findViewById(R.id.rechargeBanner);
        banner.setCurrentItem(1, false);
        ViewGroup pages = (ViewGroup) banner.getChildAt(0);
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        Screens.settle();
        Dialog bag = Screens.dialog();
        assertTrue(String.valueOf(bag), bag instanceof RechargeWelfareBagDialog);
        assertEquals("0.1", ((TextView) bag.findViewById(R.id.discountRateTv)).getText().toString());
        bag.findViewById(R.id.confirmPriceIv).performClick();
        Screens.settle();
        assertEquals("确认支付 ¥ 6", ((Button) Screens.dialog().findViewById(R.id.bt_recharge)).getText().toString());
    }

    @Test
    public void helpPageLoadsAndOpensTheServiceCentreWithItsAgents() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.serviceAgents.add(Map.of("title", "客服热线", "comment", "9:00-21:00", "phone", "4000000001"));
        routes.serviceAgents.add(Map.of("title", "QQ service", "qq", "10001"));
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_feedback).performClick();
        Activity help = Screens.start(shadowOf(settings).getNextStartedActivity());
        WebView web = WebPagesTest.webView(help);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/mobileapp/mobile_customer/index?token=" + AppGlobals.userInfo.getToken()));

        // the page names itself in the title bar
        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("myFun")).setNavTitle("在线客服");
        Screens.settle();
        assertEquals("在线客服", ((TextView) help.findViewById(com.lib.agora.R.id.title)).getText().toString());

        // the page's link to the service centre
        ((WebViewJsBridge) shadowOf(web).getJavascriptInterface("myFun")).pushToUnionRecruitVC();
        Activity centre = Screens.start(shadowOf(help).getNextStartedActivity());
        List<String> rows = Screens.texts(centre.getWindow().getDecorView());
        assertEquals(List.of("客服中心", "客服热线\n9:00-21:00", "QQ service"), rows);
        Screens.find(centre.getWindow().getDecorView(), "客服热线\n9:00-21:00").performClick();
        assertEquals("tel:4000000001", shadowOf(centre).getNextStartedActivity().getDataString());
    }

    @Test
    public void floatingPlayKeepsALeftRoomInASmallWindowOnlyWhenOn() {
        ApiRoutes routes = StandIns.api().getRoutes();
        // the app's start, with the privacy agreement given (each test has a new Application: the process starts anew)
        ZalvoTiaApplication.privacyInitialized = false;
        Screens.launch();
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.layout_video).performClick();
        Activity floatingPlay = Screens.start(shadowOf(settings).getNextStartedActivity());
        floatingPlay.findViewById(R.id.toggle_button).performClick();
        enterAndLeave(routes.account("anchor2").rid);
        assertEquals(List.of(), floatingWindows());

        floatingPlay.findViewById(R.id.toggle_button).performClick();
        String rid = routes.account("anchor1").rid;
        enterAndLeave(rid);
        List<View> windows = floatingWindows();
        assertEquals(1, windows.size());
        windows.get(0).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(rid, back.getBundleExtra("bundle").getString("roomId"));
    }

    /** Opens a room from a screen, leaves it by back (and the retain dialog's close, if it shows), and the screen comes back. */
    private static void enterAndLeave(String rid) {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        CommonUtils.openAnchorRoom(from.get(), 0, rid, 1, "test");
        Activity room = Screens.start(shadowOf(from.get()).getNextStartedActivity());
        from.pause().stop();
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.settle();
        if (!room.isFinishing()) {
            // the retain dialog offered instead
            Screens.dialog().findViewById(R.id.txt_leave_room_close).performClick();
            Screens.settle();
        }
        assertTrue(room.isFinishing());
        from.restart().resume();
        Screens.settle();
    }

    /** The small windows over the app (cards added to the window manager). */
    private static List<View> floatingWindows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().stream()
                .filter(v -> v instanceof CardView).collect(Collectors.toList());
    }
}
