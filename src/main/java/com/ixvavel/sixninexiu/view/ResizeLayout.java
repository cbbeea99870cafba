package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes: it compares the visible part of
 * the window with the screen each time its size changes. A keyboard is taken to be open when it
 * covers more than a quarter of the screen height.
 */
public class ResizeLayout extends RelativeLayout {

    public static final int KEYBOARD_HIDE = 0;
    public static final int KEYBOARD_SHOW = 1;

    private final Rect visible = new Rect();
    private OnKeyboardShowListener listener;
    private boolean keyboardShown;
    private int keyboardHeight;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardShowListener(OnKeyboardShowListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        boolean shown = covered > screenHeight / 4;
        if (listener == null) {
            keyboardShown = shown;
            return;
        }
        if (shown && covered != keyboardHeight) {
            keyboardHeight = covered;
            listener.onKeyboardHeightChanged(covered);
        }
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (shown) {
                listener.onKeyboardShow();
                listener.onKeyboardShown();
                listener.onKeyboardStateChanged(KEYBOARD_SHOW);
            } else {
                keyboardHeight = 0;
                listener.onKeyboardHide();
                listener.onKeyboardHidden();
                listener.onKeyboardStateChanged(KEYBOARD_HIDE);
            }
        }
    }

    /**
     * Keyboard events; a listener overrides the ones it needs (the show/hide pairs are told
     * together under both names).
     */
    public interface OnKeyboardShowListener {
        default void onKeyboardShow() {
        }

        default void onKeyboardShown() {
        }

        default void onKeyboardHide() {
        }

        default void onKeyboardHidden() {
        }

        /**
         * KEYBOARD_SHOW or KEYBOARD_HIDE.
         */
        default void onKeyboardStateChanged(int state) {
        }

        default void onKeyboardHeightChanged(int height) {
        }
    }
}
