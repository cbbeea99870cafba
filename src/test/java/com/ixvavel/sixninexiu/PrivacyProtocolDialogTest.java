package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.view.dialog.PrivacyProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The first screen the app shows on a first run is view.dialog.PrivacyProtocolDialog,
 * opened by the launcher. Its text links the two agreements, and a tap on the first opens the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolDialogTest {

    @Test
    public void firstRunShowsAgreementWhoseLinkOpensTheAgreementPage() {
        StandIns.api();
        Activity splash = Screens.launch();
        Dialog dialog = Screens.dialog();
        assertTrue("the launcher asks for the agreement", dialog instanceof PrivacyProtocolDialog);

        TextView content = dialog.findViewById(R.id.tv_privacy_protocol_content);
        Spanned text = (Spanned) content.getText();
        // getSpans over the full range from 0 to length collects every ClickableSpan in the text,
        // so the count of two covers the whole content.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("both agreements are links", 2, links.length);
        // The span bounds come from the Spanned itself, so the link must cover the name with its
        // brackets, while the title extra checked below has no brackets.
        assertEquals("《用户注册协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calling onClick directly stands in for a tap; the intent it starts is queued on the
        // splash activity's shadow, and getNextStartedActivity reads and removes it.
        links[0].onClick(content);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the agreement page opens", next);
        assertEquals(PrivacyWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户注册协议", next.getStringExtra("title"));
    }

    @Test
    public void agreeingToAnUpdatedPolicyGoesOnToTheUpdateCheck() {
        StandIns.api();
        String phone = Screens.register("secret12");
        // With no user info left, the login below runs as a fresh sign-in.
        AppGlobals.userInfo = null;
        // A stored time of 1 is less than the 2 set next, and that is the case that brings up the
        // dialog whose agree button is tapped below.
        AppConfigStore.getInstance().setPrivacyPolicyTime(1);
        ZalvoTiaApplication.lastUpdateTime = 2; // the policy changed since it was agreed to
        Screens.logIn(phone, "secret12");
        Screens.dialog().findViewById(R.id.update_privacy_agree_tv).performClick();
        // Lets pending work after the tap run, so the version request is in the log before the log
        // is read.
        Screens.settle();
        List<String> asked = StandIns.api().getRoutes().requestLog();
        // The whole log is the failure message, so a failure shows which routes were called.
        assertTrue(asked.toString(), asked.contains("/common/appVersion"));
    }
}
