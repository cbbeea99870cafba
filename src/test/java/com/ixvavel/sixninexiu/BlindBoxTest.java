package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.view.PassCheckSvgaView;
import com.ixvavel.sixninexiu.view.dialog.PassCheckOpenDialog;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import liveshow.standin.ApiRoutes;

/**
 * Blind box: bought from its web page through the bridge; without the balance the server's
 * refusal shows; with it the price leaves the balance, and opening the box plays the prize (drawn by the
 * server) over the page.
 */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxTest {

    @Test
    public void boughtBoxOpensWithTheDrawnPrizeAndARefusalWithoutBalance() {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.blindBoxPrice = 500;
        routes.blindBoxPrizes.add(Map.of("desc", "Rose x99", "bigImg", "https://img.img.liveshow.example/rose.png"));
        routes.blindBoxPrizes.add(Map.of("desc", "Castle x1", "bigImg", "https://img.img.liveshow.example/castle.png"));
        // Serves the animation file that the prize overlay loads from this path.
        routes.serveFile("/resource/mobile/activeSvga/pass_check.svga", "svga".getBytes(StandardCharsets.UTF_8));
        String phone = Screens.register("secret12");
        Screens.logIn(phone, "secret12");
        Activity web = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainPageWebActivity.class)
                .putExtra("url", "https://h5.liveshow.example/blindbox"));
        // Reads, through Robolectric's WebView shadow, the bridge object registered under the name
        // myFun, so purchases can be triggered without running page script.
        WebViewInterface bridge = (WebViewInterface) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("myFun");

        bridge.buyBlindBox();
        Screens.settle();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

        // Credit is added only now, which keeps the first purchase unaffordable, so the refusal
        // path and the success path both run in one test.
        routes.credit(phone, 800);
        bridge.buyBlindBox();
        Screens.settle();
        assertEquals(300, routes.account(phone).money);
        Dialog box = Screens.dialog();
        assertTrue(String.valueOf(box), box instanceof PassCheckOpenDialog);
        box.findViewById(R.id.pass_check_open).performClick();
        Screens.settle();
        // The prize overlay is added straight to the activity's window manager, so it is found in
        // the shadow's list of added views; the newest entry is taken.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(web.getWindowManager())).getViews();
        PassCheckSvgaView prize = (PassCheckSvgaView) overlays.get(overlays.size() - 1);
        // The prize description sits in the drawable's dynamic text under the key img_200; since
        // the prize is drawn, the check accepts either configured description.
        String desc = ((SVGADrawable) prize.getDrawable()).getDynamicItem().getDynamicText().get("img_200");
        assertTrue(desc, List.of("Rose x99", "Castle x1").contains(desc));
        assertEquals(desc, routes.account(phone).stock.get(0).get("name"));
    }
}
