/*
 * One Robolectric test walks the app's screens. It registers, starts the anchor's room through
 * CommonUtils from a bare Activity, and opens the contribution list and its rule dialog. It then
 * clears the stored user, logs in again, and passes the start-up notice to reach the campaign
 * dialog. The StandIns route table is shared state, so topActivityUrl must be set before that
 * login.
 */
package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.WebActivityDialog;
import com.ixvavel.sixninexiu.view.dialog.WebRuleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liveshow.standin.ApiRoutes;

/**
 * Web dialogs: the room's rank rules open in a rule dialog from the user list panel, and
 * the backend's campaign page opens over the main screen in the activity dialog, each loading its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {

    @Test
    public void ruleAndCampaignDialogsLoadTheirPages() {
        ApiRoutes routes = StandIns.api().getRoutes();
        String rid = routes.account("anchor1").rid;
        String phone = Screens.register("secret12");
        // The bare Activity is only the context whose next started intent, the room, is taken
        // below.
        Activity from = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        CommonUtils.openAnchorRoom(from, 0, rid, 1, "hot");
        Activity room = Screens.start(shadowOf(from).getNextStartedActivity());
        room.findViewById(R.id.lrh_head_first).findViewById(R.id.view_contribution_users).performClick();
        Screens.settle();
        room.findViewById(R.id.ivCreditWeb).performClick();
        Dialog rules = Screens.dialog();
        assertTrue(String.valueOf(rules), rules instanceof WebRuleDialog);
        assertEquals("榜单规则说明", ((TextView) rules.findViewById(R.id.tv_rule_title)).getText().toString());
        assertTrue(shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl().contains("/mobileapp/rankrule.html"));
        rules.dismiss();
        room.finish();

        // Set before logging in, so the campaign dialog opened after login loads this address.
        routes.topActivityUrl = "https://www.liveshow.example/activity/summer/index.html";
        AppGlobals.userInfo = null;
        Screens.logIn(phone, "secret12");
        // the teen mode notice comes first; closing it goes on to the campaign
        click(Screens.dialog().getWindow().getDecorView(), "我知道了");
        Screens.settle();
        Dialog campaign = Screens.dialog();
        assertTrue(String.valueOf(campaign), campaign instanceof WebActivityDialog);
        // Keeps the last WebView among the dialog's touchable views; page stays null if none is
        // touchable.
        WebView page = null;
        for (android.view.View v : campaign.getWindow().getDecorView().getTouchables()) {
            page = v instanceof WebView ? (WebView) v : page;
        }
        // startsWith lets the loaded address carry anything after the configured url.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(routes.topActivityUrl));
    }

    /**
     * Clicks every TextView in the tree whose text equals the given text, depth first, without
     * stopping at the first match; a leaf ends the recursion because the loop condition needs a
     * ViewGroup.
     */
    private static void click(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            click(((android.view.ViewGroup) v).getChildAt(i), text);
        }
    }
}
