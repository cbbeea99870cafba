package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvavel.sixninexiu.application.NSApp;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The manifest's Application is created and its onCreate fills the global state the app reads; the crash
 * filter it installs (TheRouter's CrashFilter service) hands a crash to the app's handler, which reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestRunsOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NSApp);
        assertSame(app, AppGlobals.application);
        assertSame(app.getApplicationContext(), AppGlobals.context);
    }

    @Test
    public void crashOnAWorkerThreadReachesTheAppsCrashHandler() throws InterruptedException {
        LogUtil2.setLogLevel(LogUtil2.LEVEL_ERROR); // the handler's report line is an error log
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        worker.start();
        worker.join();
        assertTrue(ShadowLog.getLogsForTag("Exceptionhandler").stream()
                .anyMatch(log -> log.msg.contains("thread:worker exception:boom")));
    }
}
