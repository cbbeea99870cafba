package com.ixvavel.sixninexiu;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ixvavel.sixninexiu.bean.UserBase;

/**
 * Static holder for process-wide state: the application and its context, the logged-in user, the
 * channel names and the device code sent as imei. NSApp fills application and context first;
 * ZalvoTiaApplication extends this class and calls init() once the privacy agreement is given.
 */
public class AppGlobals {

    public static Application application;
    public static Context context;
    /**
     * The logged-in user, or null for a guest.
     */
    public static UserBase userInfo;
    /**
     * Device code sent as the imei parameter and used in ncode.
     */
    public static String tag = "";
    public static String channel = "";
    public static String subChannel = "";
    public static String chAn = "";
    public static String processName = "";
    /**
     * The app's version name, as crash reports name it.
     */
    public static String appVersion = "5.5.3";
    public static Configuration configuration;
    public static int bannerClickCount;
    public static int clickCount;

    public void init(Application app) {
        application = app;
        if (context == null) {
            context = app.getApplicationContext();
        }
        configuration = app.getResources().getConfiguration();
        processName = app.getPackageName();
    }

    private static DisplayMetrics metrics(Context ctx) {
        Context c = ctx != null ? ctx : context;
        return c.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context ctx) {
        return metrics(ctx).widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return metrics(ctx).heightPixels;
    }

    /**
     * The shorter side of the screen, i.e. the width in portrait whatever the current rotation.
     */
    public static int getScreenMinSide(Context ctx) {
        DisplayMetrics dm = metrics(ctx);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getScreenMaxSide(Context ctx) {
        DisplayMetrics dm = metrics(ctx);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context ctx) {
        Context c = ctx != null ? ctx : context;
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }
}
