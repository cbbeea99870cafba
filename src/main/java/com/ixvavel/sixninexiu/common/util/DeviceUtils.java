/*
 * Static helpers for the current device and activity: screen and status-bar sizes, the current
 * process name, the app's version name, showing and hiding the soft keyboard, screenshots taken
 * from the decor view's drawing cache, a media-scan broadcast and a back-key exit. Each method
 * stands alone and keeps no state. Several methods catch exceptions and return a fallback (null, 0
 * or an empty string) instead of throwing.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

/** Utility helpers for screen metrics, process info and IME management. */
public class DeviceUtils {

    /**
     * Throwing here stops the class from being instantiated, even by reflection.
     */
    private DeviceUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes =
                    manager.getRunningAppProcesses();
            // Finds this process by matching its pid. The method returns null when no entry
            // matches, or when anything in the lookup throws, such as a null process list.
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenHeight(Context context) {
        try {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Reads the default display's size in pixels; the method returns 0 if any step throws.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        try {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name. An identifier of 0 means the
        // resource was not found, so the method returns 0.
        int resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0
                ? context.getResources().getDimensionPixelSize(resourceId)
                : 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Reads versionName from this app's own package info; it falls back to an empty string
            // if the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void exitApp(final Activity activity) {
        // The back key is sent from a new thread because Instrumentation's synchronous key methods
        // refuse to run on the main thread. If sending the key throws, the given activity is
        // finished instead.
        new Thread() {
            @Override
            public void run() {
                try {
                    new Instrumentation()
                            .sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    activity.finish();
                }
            }
        }.start();
    }

    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null until the window's decor exists, and the null check then
        // skips hiding the keyboard.
        View focusedView = activity.getWindow().peekDecorView();
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focusedView != null && imm != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputFromEditText(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        // The InputMethodManager comes from the application context, while the window token comes
        // from the EditText.
        Context appContext = context.getApplicationContext();
        InputMethodManager imm =
                (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        if (editText == null) {
            return;
        }
        // showSoftInput acts on the focused view, so the field is made focusable and given focus
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The drawing cache is enabled and built so that getDrawingCache has a bitmap. A
        // screen-sized region is copied from the top-left corner, for example 1080×1920, and the
        // cache is then destroyed.
        Bitmap bitmap = Bitmap.createBitmap(
                decorView.getDrawingCache(),
                0,
                0,
                getScreenWidth(activity),
                getScreenHeight(activity));
        decorView.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureScreenWithoutStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status-bar height. For example,
        // with a top of 72 on a 1080×1920 screen, the copy starts at row 72 and is 1080×1848.
        int statusBarHeight = frame.top;
        bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                statusBarHeight,
                getScreenWidth(activity),
                getScreenHeight(activity) - statusBarHeight);
        decorView.destroyDrawingCache();
        return bitmap;
    }

    public static void scanMediaFile(Context context, String path) {
        Uri uri = Uri.fromFile(new File(path));
        // Sends the media-scanner scan-file broadcast with a file Uri built from path.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }
}
