/*
 * Each visibility setter goes through set(), which ignores a null view and writes only when the
 * value differs, so callers can pass views that may not exist. The fade helpers animate alpha and
 * put it back to 1 once a view is gone, so a later plain show displays it fully. The task checks
 * ask ActivityManager about this app's own tasks and compare fully qualified class names.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Null-safe visibility helpers. hide/gone/hideView/setGone take a view out of the layout;
 * setHidden keeps its space.
 */
public class ViewUtils2 {

    /**
     * Every show/hide wrapper below routes here, so none of them needs its own null check.
     */
    private static void set(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void show(View view) {
        set(view, View.VISIBLE);
    }

    /**
     * show, visible, setVisible and showView are identical.
     */
    public static void visible(View view) {
        set(view, View.VISIBLE);
    }

    public static void setVisible(View view) {
        set(view, View.VISIBLE);
    }

    public static void showView(View view) {
        set(view, View.VISIBLE);
    }

    public static void hide(View view) {
        set(view, View.GONE);
    }

    public static void gone(View view) {
        set(view, View.GONE);
    }

    public static void setGone(View view) {
        set(view, View.GONE);
    }

    public static void hideView(View view) {
        set(view, View.GONE);
    }

    public static void setHidden(View view) {
        set(view, View.INVISIBLE);
    }

    /**
     * Reads only this view's own flag, so it can be true while a parent is hidden; isViewShowing
     * uses isShown, which also needs every ancestor visible and the view attached.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewShowing(View view) {
        return view != null && view.isShown();
    }

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        // Alpha drops to 0 before the view turns visible, so it does not appear at full opacity
        // for a frame before the 300 ms fade.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).start();
    }

    public static void showAnim(View view) {
        fadeIn(view);
    }

    public static void hideAnim(View view) {
        if (view == null) {
            return;
        }
        // The view turns GONE only after the fade, then alpha returns to 1 so a later show is not
        // transparent; if the animation is cancelled, withEndAction does not run and the view
        // stays visible.
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
        }).start();
    }

    public static int[] getLocationOnScreen(View view) {
        // A null view gives null here but {0, 0} from getViewLocation; these are screen
        // coordinates, those are window coordinates.
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    /** A live room's subscribe button reads "直播中" and is enabled; an offline one reads "未开播". */
    public static void showLiveState(TextView button) {
        // Unlike the helpers above, the button is not checked for null.
        button.setText("直播中");
        button.setEnabled(true);
    }

    public static void showOfflineState(TextView button) {
        button.setText("未开播");
        button.setEnabled(false);
    }

    /** Whether the top activity of the app's task is {@code className}. */
    public static boolean isActivityOnTop(Context context, String className) {
        // Only the first task getAppTasks returns is examined, and className must be the full name
        // since it is compared with ComponentName.getClassName().
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).getTaskInfo().topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /** Whether an activity of class {@code className} is in one of the app's tasks. */
    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // A task matches when the class is its root or its top activity; an activity in the
            // middle of a back stack is not counted.
            if ((info.baseActivity != null && className.equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && className.equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
