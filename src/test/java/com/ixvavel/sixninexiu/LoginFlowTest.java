package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account entry through the app's own screens and request code, against the API stand-in: a new
 * account is registered and then logs in; a wrong password is refused (no session, no main tabs).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static final String PASSWORD = "secret12";

    /**
     * One app process: the privacy-gated start-up (home tag prefetch) runs at the first login tap,
     * as on a phone, so the refusal and the login that reaches the main tabs share it.
     */
    @Test
    public void registerThenLogInReachesMainTabsAndWrongPasswordIsRefused() {
        StandIns.api();
        String phone = Screens.register(PASSWORD);
        assertNotNull("the stand-in holds the new account", StandIns.api().getRoutes().account(phone));
        AppGlobals.userInfo = null;

        Activity screen = Screens.logIn(phone, "wrong-pass");
        assertTrue("refused: " + screen, screen instanceof LoginActivity);
        assertNull(AppGlobals.userInfo);

        Activity main = Screens.logIn(phone, PASSWORD);
        assertTrue("logged in: " + main, main instanceof MainTabActivity);
        assertEquals(phone, AppGlobals.userInfo.getPhone());
    }

}
