package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.ixvavel.sixninexiu.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Device ids: after the agreement the start runs the OAID tasks, whose MSA service gives
 * no OAID here; the app starts all the same, and its requests carry the device id it has (the Android
 * id) and an empty oaid header.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void withoutOaidTheAppStartsAndSendsItsDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a01d3e4b6a7");
        StandIns.api();
        Activity splash = Screens.launch();
        Screens.dialog().findViewById(R.id.dialog_btn_agree).performClick();
        Screens.settle();
        Screens.follow(splash);
        String phone = Screens.register("secret12");
        assertTrue(Screens.logIn(phone, "secret12") instanceof MainTabActivity);

        Map<String, String> headers = StandIns.api().getRoutes().lastHeaders.get("/user/getuserinfo");
        assertEquals("5f2c9a01d3e4b6a7", headers.get("deviceid"));
        assertEquals("5f2c9a01d3e4b6a7", headers.get("androidid"));
        assertEquals("", headers.getOrDefault("oaid", ""));
        assertTrue(headers.containsKey("oaid"));
    }
}
