package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Random;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.game.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Download with notification: a web page's download link starts UpdateService, which
 * fetches the package from the server with its progress on channel_01, ends with "下载成功" and opens the
 * installer on the file, which it reads through the file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void pageDownloadLinkFetchesThePackageWithANotification() throws Exception {
        byte[] apk = new byte[64 * 1024];
        new Random(40).nextBytes(apk);
        StandIns.api().getRoutes().serveFile("/download/game.apk", apk);
        Screens.register("secret12");
        Activity page = Screens.start(new Intent(RuntimeEnvironment.getApplication(), AdvertiseActivity.class)
                .putExtra("url", "https://h5.liveshow.example/games/index.html").putExtra("title", "Games"));
        WebView web = WebPagesTest.webView(page);
        shadowOf(web).getDownloadListener().onDownloadStart("http://www.liveshow.example/download/game.apk", "", "", "application/vnd.android.package-archive", apk.length);

        Intent start = shadowOf(page).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Games", nm.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
        for (int i = 0; i < 100 && UpdateService.isDownloading; i++) {
            Thread.sleep(50);
        }
        Screens.settle();

        Notification done = nm.getActiveNotifications()[0].getNotification();
        assertEquals("channel_01", done.getChannelId());
        assertEquals("下载成功", done.extras.getString(Notification.EXTRA_TITLE));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("game.apk"));
        // the package lies in the app's files folder, and the installer reads it through the file provider
        assertArrayEquals(apk, Files.readAllBytes(new File(page.getFilesDir(), "zalvoTia/ZalvoTiaGame/game.apk").toPath()));
        InputStream in = page.getContentResolver().openInputStream(install.getData()); // closing it needs java.io opened to Robolectric
        assertArrayEquals(apk, in.readAllBytes());
    }
}
