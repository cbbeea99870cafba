/*
 * Three Robolectric tests reach web screens and check what Robolectric's WebView shadow recorded:
 * the last url loaded and the object registered as "myFun". The first calls that bridge directly
 * and reads each intent it starts. The second bans the new phone in the StandIns routes and
 * follows a fresh launch from the splash. The third clicks agreement links on the login, settings
 * and privacy screens. webView and findWebView find a window's WebView, and agreement folds title
 * and url into one string for pattern matching.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MainPageWebActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.PrivacySettingActivity;
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.common.util.WebViewInterface;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import liveshow.standin.ApiRoutes;

/**
 * Web pages: the in-app browser loads its page under its title, and the page's JS bridge
 * ("myFun") opens a room, a user's page, the recharge centre and the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    static WebView webView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth first, returning the first WebView in child order or null when the tree has
     * none; it does not look inside a WebView's own children.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void browserLoadsItsPageAndTheBridgeOpensScreens() {
        ApiRoutes routes = StandIns.api().getRoutes();
        ApiRoutes.User anchor = routes.account("anchor1");
        Screens.register("secret12");
        // as a banner opens it
        Activity browser = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AdvertiseActivity.class)
                .putExtra("url", "https://h5.liveshow.example/help/index.html").putExtra("title", "Help centre"));
        assertEquals("Help centre", ((TextView) browser.findViewById(R.id.title)).getText().toString());
        WebView web = webView(browser);
        // startsWith allows anything after the given address, and the message shows the actual url
        // on failure.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://h5.liveshow.example/help/index.html"));

        // The object the browser registered for page script, cast so the test can call its methods
        // directly.
        WebViewInterface page = (WebViewInterface) shadowOf(web).getJavascriptInterface("myFun");
        // The intent it starts carries the room id inside the "bundle" extra, not at the top
        // level.
        page.openTaskLive(0, anchor.rid);
        // getNextStartedActivity removes the oldest unread intent, so these checks match the
        // bridge calls one by one in order.
        Intent room = shadowOf(browser).getNextStartedActivity();
        assertEquals(MBLiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(anchor.rid, room.getBundleExtra("bundle").getString("roomId"));
        page.openPersonalCenter(String.valueOf(anchor.uid));
        assertEquals(PersonalInforActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        page.goPay(1);
        assertEquals(ZhiFuActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // Permissions and a mounted storage state are in place before getUploadImg runs and shows
        // its choice sheet.
        shadowOf(browser.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.getUploadImg("{}");
        Screens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView choices = sheet.getWindow().getDecorView().findViewById(R.id.shop_pop_listview);
        // Clicks the second row (position 1, id 1), which must start an ACTION_PICK intent.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent picker = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
    }

    @Test
    public void bannedAccountsStartShowsTheBanPage() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String phone = Screens.register("secret12");
        routes.bannedAccounts.add(phone);
        // the next start of the app, signed in: the IM sign-in finds the ban
        Activity splash = Screens.launch();
        // Presses the agree button of the first dialog the launch shows, before following where
        // the splash leads.
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        Activity page = Screens.follow(splash);
        assertTrue(page + " " + routes.requestLog(), page instanceof MainPageWebActivity);
        WebView web = page.findViewById(R.id.webView);
        // Uses equals here, unlike the startsWith checks, so nothing may be appended to the ban
        // page's url.
        assertEquals("https://h5.liveshow.example/ban/index.html", shadowOf(web).getLastLoadedUrl());
        WebViewInterface bridge = (WebViewInterface) shadowOf(web).getJavascriptInterface("myFun");
        assertTrue(bridge.getBanUniversalData(), bridge.getBanUniversalData().contains("违反社区规范"));
    }

    /** Clicks a link view on a screen; returns the title shown and the url loaded by the agreement page it opens. */
    private static String agreement(Activity from, int link) {
        // The link's intent is read from the source screen and started; screens stay open, so a
        // caller can click several links on one.
        from.findViewById(link).performClick();
        Activity page = Screens.start(shadowOf(from).getNextStartedActivity());
        assertTrue(page.toString(), page instanceof PrivacyWebActivity);
        // Title and url are joined by one space so a single pattern can check both.
        return ((TextView) page.findViewById(R.id.url_title)).getText() + " " + shadowOf(webView(page)).getLastLoadedUrl();
    }

    @Test
    public void agreementPagesLoadUnderTheirTitles() {
        // Called only for its effect; nobody is registered yet when the login screen opens.
        StandIns.api();
        Activity login = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MiTaoLoginActivity.class));
        // matches must cover the whole string, hence the trailing .* after the agreement path.
        assertTrue(agreement(login, R.id.tv_mt_login_protocol_1).matches("用户注册协议 https://www.liveshow.example/activity/activity_agreement/agreement_16_1.*"));
        assertTrue(agreement(login, R.id.tv_mt_login_protocol_2).contains("/activity/activity_agreement/agreement_17_1"));
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertTrue(agreement(settings, R.id.layout_userpolicy).matches("用户注册协议 .*/agreement_16_1.*"));
        assertTrue(agreement(settings, R.id.layout_privacypolicy).contains("/agreement_17_1"));
        Activity privacy = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivacySettingActivity.class));
        // This R is from the cn.sixninexiu.tomatojy package, not the app's own R.
        assertTrue(agreement(privacy, cn.sixninexiu.tomatojy.R.id.tv_see_privacy_agreement)
                .matches("用户协议与隐私政策 https://.*/activity/agreement/agreement/index"));
    }
}
