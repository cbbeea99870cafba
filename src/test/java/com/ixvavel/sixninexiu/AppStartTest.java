package com.ixvavel.sixninexiu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvavel.sixninexiu.application.NSApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application is created and its onCreate fills the global state the app reads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationFromManifestRunsOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NSApp);
        assertSame(app, AppGlobals.application);
        assertSame(app.getApplicationContext(), AppGlobals.context);
    }
}
