package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a page when the soft keyboard comes up (with its height) and goes down, from the size
 * of the window's visible area.
 */
public class SoftKeyboardWatcher {

    public interface Callback2 {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int contentHeight);
    }

    private final View root;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Callback2 callback;
    private boolean shown;

    private SoftKeyboardWatcher(Activity activity) {
        root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int hidden = root.getRootView().getHeight() - visible.bottom;
            // A covered strip above a sixth of the screen is a keyboard, not a navigation bar.
            boolean nowShown = hidden > root.getRootView().getHeight() / 6;
            if (nowShown != shown) {
                shown = nowShown;
                if (callback != null) {
                    if (nowShown) {
                        callback.onKeyboardShown(hidden);
                    } else {
                        callback.onKeyboardHidden(visible.height());
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static SoftKeyboardWatcher create(Activity activity) {
        return new SoftKeyboardWatcher(activity);
    }

    public void setListener(Callback2 callback) {
        this.callback = callback;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public void release() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        callback = null;
    }
}
