package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import liveshow.standin.ApiRoutes;
import xcrash.XCrash;

/**
 * Crash capture: a crash log that xCrash left in its folder is uploaded (through a log
 * upload token) when the main screen starts next, and then leaves the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    @Test
    public void crashLogLeftBehindIsUploadedAtTheNextStartAndRemoved() throws Exception {
        ApiRoutes routes = StandIns.api().getRoutes();
        routes.appConf.put("xCrashUploadConfig", 1);
        File log = new File(XCrash.getLogDir(), "tombstone_00001700000000000000_5.5.3__com.ixvavel.sixninexiu.java.xcrash");
        log.getParentFile().mkdirs();
        byte[] crash = "java.lang.IllegalStateException: test crash".getBytes(StandardCharsets.UTF_8);
        Files.write(log.toPath(), crash);

        String phone = Screens.register("secret12");
        Screens.logIn(phone, "secret12");
        // Bounds the wait at five settles and stops early once the file is deleted.
        for (int i = 0; i < 5 && log.exists(); i++) {
            Screens.settle();
        }

        assertEquals(1, routes.uploads.size());
        // The version in the key's prefix, 5.5.3, is the same as the one in the log file's name.
        assertTrue(routes.uploads.get(0).key, routes.uploads.get(0).key.startsWith("android/XCrash/5.5.3/")
                && routes.uploads.get(0).key.endsWith(log.getName()));
        assertEquals(crash.length, routes.uploads.get(0).size);
        assertFalse(log.exists());
    }
}
