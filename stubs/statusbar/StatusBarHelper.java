// Stand-in for the status-bar helper that the code imports under many invented package names
// (statusbar.*, ui.statusbar.*, lib.statusbar.*, h.l.a …), a wrapper over the window's status-bar
// flags like the common StatusBarUtil / ImmersionBar libraries; no registry serves it. All
// spellings point here. "Immersive" calls let the content draw under a transparent status bar;
// the view they are given (a title bar) is moved down by the status bar's height, once.
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class StatusBarHelper {

    private static final Set<View> OFFSET_VIEWS = Collections.newSetFromMap(new WeakHashMap<>());

    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---------------------------------------------------------------- colour

    /** A plain status bar in this colour; the content stays below it. */
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /** The colour darkened by alpha (0 = as given, 255 = black). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = window(activity);
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, false);
        window.setStatusBarColor(darken(color, alpha));
    }

    /** null leaves the status bar transparent. */
    public static void setStatusBarColor(Activity activity, Integer color) {
        Window window = window(activity);
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color == null ? Color.TRANSPARENT : color);
    }

    // ---------------------------------------------------------------- icon colour

    /** Dark icons and text, for a light status bar. */
    public static void setLightMode(Activity activity) {
        Window window = window(activity);
        if (window != null) setUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, true);
    }

    /** Light icons and text, for a dark status bar. */
    public static void setDarkMode(Activity activity) {
        Window window = window(activity);
        if (window != null) setUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, false);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightMode(activity);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightMode(activity);
    }

    public static void setDarkStatusBarText(Activity activity) {
        setLightMode(activity);
    }

    public static void setLightStatusBarText(Activity activity) {
        setDarkMode(activity);
    }

    // ---------------------------------------------------------------- set-ups

    /** The default for every screen: a white status bar with dark icons above the content. */
    public static void applyTo(Activity activity) {
        setColor(activity, Color.WHITE);
        setLightMode(activity);
    }

    public static void apply(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void applyImmersive(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void applyStatusBarMode(Activity activity) {
        setTransparent(activity, 0, null);
        setLightMode(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void setup(Activity activity) {
        setTransparent(activity, 0, null);
        setLightMode(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity, 0, null);
    }

    /** Style 0: light icons over the content; any other style: dark icons. */
    public static void setStatusBarStyle(Activity activity, int style, View offsetView) {
        setTransparent(activity, 0, offsetView);
        if (style == 0) setDarkMode(activity);
        else setLightMode(activity);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        Window window = window(activity);
        if (window == null) return;
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // ---------------------------------------------------------------- immersive

    public static void setTransparent(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void setTransparent(Activity activity, View offsetView) {
        setTransparent(activity, 0, offsetView);
    }

    /**
     * Content draws under the status bar, which is black at the given alpha (0 = transparent);
     * offsetView, if any, is moved down by the status bar's height.
     */
    public static void setTransparent(Activity activity, int alpha, View offsetView) {
        Window window = window(activity);
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
        if (offsetView != null) offsetByMargin(activity, offsetView);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity, 0, null);
    }

    public static void setTransparentStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, 0, offsetView);
    }

    public static void setTransparentForView(Activity activity, View offsetView) {
        setTransparent(activity, 0, offsetView);
    }

    public static void setTranslucent(Activity activity, View offsetView) {
        setTransparent(activity, 0, offsetView);
    }

    public static void setTranslucentForView(Activity activity, View offsetView) {
        setTransparent(activity, 0, offsetView);
    }

    public static void setTranslucentForView(Activity activity, int alpha, View offsetView) {
        setTransparent(activity, alpha, offsetView);
    }

    /** Grows a title bar by the status bar's height (as top padding) so its content sits below it. */
    public static void fitTitleBar(Activity activity, View titleBar) {
        if (activity == null || titleBar == null || !OFFSET_VIEWS.add(titleBar)) return;
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
            titleBar.setLayoutParams(lp);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public static void setTitleBar(Activity activity, View titleBar) {
        fitTitleBar(activity, titleBar);
    }

    // ---------------------------------------------------------------- internals

    private static Window window(Activity activity) {
        return activity == null ? null : activity.getWindow();
    }

    private static void setUiFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    private static void offsetByMargin(Activity activity, View view) {
        if (!OFFSET_VIEWS.add(view)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(lp);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) return color;
        float a = 1 - Math.min(255, alpha) / 255f;
        return Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
