package com.ixvavel.sixninexiu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the stand-in servers, runs the manifest's launcher activity
 * with the Application as a phone's launcher would, prints the text of the screen it shows and writes
 * a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandIns.api();
        Activity activity = Screens.launch();
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = Screens.dialog();
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("text: " + Screens.texts(screen));
        File png = new File("target/screen.png");
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("dialog text: " + Screens.texts(top));
            Screens.screenshot(png, screen, top);
        } else {
            Screens.screenshot(png, screen);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
