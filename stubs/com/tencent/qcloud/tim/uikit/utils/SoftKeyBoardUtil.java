package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the IM module's soft-keyboard watcher: a helper observes the root view's layout and
 * tells its listener when the visible height shrinks by more than a fifth (keyboard opened, with the
 * keyboard's height) or grows back (closed). Each event hands over the layout listener so it can be
 * removed with removeSoftKeyboardStateHelperNew.
 */
public class SoftKeyBoardUtil {
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx, ViewTreeObserver.OnGlobalLayoutListener listener);

        void onSoftKeyboardClosed(ViewTreeObserver.OnGlobalLayoutListener listener);
    }

    public static class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View rootView;
        private final SoftKeyboardStateListener listener;
        private boolean opened;

        public SoftKeyboardStateHelper(View rootView, SoftKeyboardStateListener listener) {
            this.rootView = rootView;
            this.listener = listener;
            if (rootView != null) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int full = rootView.getRootView().getHeight();
            int keyboard = full - visible.bottom;
            if (!opened && keyboard > full / 5) {
                opened = true;
                if (listener != null) listener.onSoftKeyboardOpened(keyboard, this);
            } else if (opened && keyboard <= full / 5) {
                opened = false;
                if (listener != null) listener.onSoftKeyboardClosed(this);
            }
        }
    }

    /** Starts watching rootView; returns the layout listener that removeSoftKeyboardStateHelperNew takes. */
    public static ViewTreeObserver.OnGlobalLayoutListener SoftKeyboardStateHelperNew(View rootView, SoftKeyboardStateListener listener) {
        return new SoftKeyboardStateHelper(rootView, listener);
    }

    public static void removeSoftKeyboardStateHelperNew(View rootView, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (rootView != null && listener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
