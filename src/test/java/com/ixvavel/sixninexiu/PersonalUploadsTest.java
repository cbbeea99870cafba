package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import liveshow.standin.ApiRoutes;

/**
 * What the personal centre and settings send to or fetch from the servers as files: the update apk that
 * accepting the update prompt downloads and hands to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalUploadsTest {

    @Test
    public void acceptedUpdateIsDownloadedAndHandedToTheInstaller() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        ApiRoutes routes = StandIns.api().getRoutes();
        byte[] apk = new byte[200 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        routes.serveFile("/app/liveshow-431.apk", apk);
        routes.latestDownloadUrl = "https://www.liveshow.example/app/liveshow-431.apk";
        routes.latestVersionCode = 431;
        Screens.register("secret12");
        Activity settings = Screens.start(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.layout_check_update).performClick();
        Screens.settle();
        Screens.dialog().findViewById(R.id.update).performClick();
        Intent install = null;
        for (int i = 0; i < 10 && install == null; i++) {
            Screens.settle();
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(app.getExternalFilesDir(null), "download/" + app.getString(R.string.app_name) + "431.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
