/*
 * Measures the screen and its system bars to size the PK area below the video. getPkViewHeight
 * subtracts the video's bottom edge, usually taken from getViewBottomOnScreen, from the real
 * screen height. It also removes the navigation bar when isSystemBarVisible or hasNoHardwareKeys
 * indicates one may be shown. getNavigationBarHeight derives the bar's height from the real
 * display height, the window height and the status bar height.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 屏幕相关辅助类
 *
 */
public class ScreenUtil2 {
    /**
     * 是否没有物理按键
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean hasNoHardwareKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // True only when the device reports neither a permanent menu key nor a back key.
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * 基于 Window 判断系统导航栏是否可见
     *
     * @param context 上下文
     * @param window  Window
     * @return 导航栏是否可见
     */
    public static boolean isSystemBarVisible(Context context, Window window) {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        // Landscape: a content width that differs from the real width means a bar takes room at
        // the side; contentView must be non-null here.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (size.x != contentView.getWidth()) {
                return true;
            }
            return false;
        } else {
            // Portrait: for example, a real height of 2400 and a visible frame bottom of 2280 mean
            // a bar covers the bottom, so the result is true.
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom != size.y) {
                return true;
            }
            return false;
        }
    }

    /**
     * 获取真实的屏幕高度
     *
     * @param context 上下文
     * @return 真实的屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes the system bar area, unlike getDefaultDisplay().getHeight().
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取导航栏高度
     *
     * @param context 上下文
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Window height without the system decorations.
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        LogUtil2.debugWithTag("无导航栏状态栏时窗口高度", String.valueOf(screenHeight));
        Display display = windowManager.getDefaultDisplay();
        int realHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // Uses reflection. If it throws, realHeight stays 0 and the result below is negative,
            // which getPkViewHeight ignores because it subtracts only a positive bar height.
            Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, metrics);
            realHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil2.debugWithTag("有导航栏状态栏时窗口高度", String.valueOf(realHeight));
        // Equal heights mean no bar takes room.
        if (screenHeight == realHeight) {
            return 0;
        }
        LogUtil2.debugWithTag("栏状态栏高度", String.valueOf(getStatusBarHeight(context)));
        // For example, real 2400, window 2206 and status bar 74 give 2400 - 2206 - 74 = 120.
        return realHeight - screenHeight - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looked up by name among the platform's own resources.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 计算 PkView 高度
     *
     * @param context   上下文
     * @param window    Window
     * @param videoTypeHeight 视频实际高度
     * @return viewHeight
     */
    public static int getPkViewHeight(Context context, Window window, int videoTypeHeight) {
        // 屏幕总高度
        int screenHeight = ScreenUtil2.getRealScreenHeight(context);
        // 获取视频播放区域实际高度
        int videoHeight = videoTypeHeight;
        // -1 and 0, which getViewBottomOnScreen returns for a zero-height or null view, count as
        // unknown and give a third of the screen, for example 2400 / 3 = 800.
        if (videoHeight == -1 || videoHeight == 0) {
            return screenHeight / 3;
        }
        if (isSystemBarVisible(context, window) || hasNoHardwareKeys(context)) {
            int navigationBarHeight = getNavigationBarHeight(context);
            if (navigationBarHeight > 0) {
                // For example, screen 2400, video bottom 900 and bar 120 give 1380; without a bar
                // the result is 1500.
                return screenHeight - videoHeight - navigationBarHeight;
            }
        }
        return screenHeight - videoHeight;
    }

    public static int getViewBottomOnScreen(View view) {
        if (view != null) {
            int[] baseHeight = new int[2];
            view.getLocationOnScreen(baseHeight);
            // A negative top is clamped to 0.
            int videoTypeY = baseHeight[1] > 0 ? baseHeight[1] : 0;
            // Uses the declared layout height, or the laid-out height when it is a match/wrap flag.
            int videoVideoHeight = view.getLayoutParams().height;
            if (videoVideoHeight < 0) {
                videoVideoHeight = view.getHeight();
            }
            // -1 signals that the view has no height yet.
            if (videoVideoHeight == 0) {
                return -1;
            }
            // Bottom is top plus height, so a top of 200 and a height of 600 give 800.
            videoTypeY += videoVideoHeight;
            LogUtil2.debugWithTag("videoVideoHeight : ", ScreenUtils.getScreenHeight() + " , " + videoTypeY);
            return videoTypeY;
        }
        return 0;
    }
}
