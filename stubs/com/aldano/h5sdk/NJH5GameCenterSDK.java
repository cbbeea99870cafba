package com.aldano.h5sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the H5 game-center SDK entry: keeps the host context and callback, and opens the
 * SDK's game screen (NJH5GameActivity) on the game center, a game or a third-party page (all web
 * pages). The screen and the pages are named by class name here, because they are built on this class.
 */
public class NJH5GameCenterSDK {
    public static boolean showTitleView = true;

    public static final String EXTRA_PAGE = "nj_page";
    public static final String EXTRA_URL = "nj_url";
    public static final String PAGE_CENTER = "center";
    public static final String PAGE_GAME = "game";
    public static final String PAGE_THIRD = "third";
    private static final String GAME_ACTIVITY = "com.aldano.h5sdk.view.activity.NJH5GameActivity";
    private static final String GAME_CENTER_FRAGMENT = "com.aldano.h5sdk.view.fragment.NJH5GameCenterFragment";

    private static final NJH5GameCenterSDK instance = new NJH5GameCenterSDK();

    public INJH5GameCenterCallBack njCallback;
    private Context context;
    private boolean debug;

    public static NJH5GameCenterSDK getInstance() {
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        if (njCallback != null) {
            njCallback.onInitResult(0, "init success");
        }
    }

    public Context getContext() {
        return context;
    }

    public INJH5GameCenterCallBack getNjCallback() {
        return njCallback;
    }

    public void setNjCallback(INJH5GameCenterCallBack callback) {
        njCallback = callback;
    }

    public void enterGameCenterApi(Context context, String url) {
        open(context, PAGE_CENTER, url);
    }

    public void enterGameApi(Context context, String gameUrl) {
        open(context, PAGE_GAME, gameUrl);
    }

    public void openThirdPage(Context context, String url) {
        open(context, PAGE_THIRD, url);
    }

    /** The host signed a user in: the open game center reloads so its pages see the user. */
    public void loginSuccess() {
        try {
            Class<?> centerClass = Class.forName(GAME_CENTER_FRAGMENT);
            Object center = centerClass.getMethod("getGameCenterFragment").invoke(null);
            if (center != null) {
                centerClass.getMethod("refershGameCenter").invoke(center);
            }
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private void open(Context from, String page, String url) {
        Context c = from != null ? from : context;
        if (c == null) {
            return;
        }
        Intent intent = new Intent().setClassName(c, GAME_ACTIVITY);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_URL, url);
        if (c == c.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }
}
