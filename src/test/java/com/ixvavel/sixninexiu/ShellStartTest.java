package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app shell's start: the launcher (SplashActivity) asks for the privacy agreement on the first
 * run (the SDK set-up waits for it); agreeing runs the startup tasks and opens the login entry, which hands over to the MiTao
 * login page (the app's login screen) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Test
    public void firstStartAsksPrivacyThenOpensLogin() {
        StandIns.api();
        Activity splash = Screens.launch();
        Dialog privacy = Screens.dialog();
        assertNotNull("the first run asks for the privacy agreement", privacy);
        assertFalse("the SDKs wait for the agreement", ZalvoTiaApplication.privacyInitialized);

        privacy.findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        assertTrue("agreeing sets up the SDKs", ZalvoTiaApplication.privacyInitialized);
        // Screens.follow walks the chain: the splash opens the login entry, which hands over to the
        // MiTao login page (the app's login screen) at once and closes.
        Activity login = Screens.follow(splash);
        assertTrue("ends on the MiTao login page, not " + login, login instanceof MiTaoLoginActivity);
    }
}
