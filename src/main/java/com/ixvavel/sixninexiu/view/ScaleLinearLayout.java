/*
 * Scales the layout down to 90% while a touch is down and back to full size on release or cancel,
 * each over 100ms. Taps reach performClick through LinearLayout's normal touch handling, and
 * performClick passes them on to the OnLayoutClickListener.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Grid item that shrinks a little while pressed and reports a tap to its OnLayoutClickListener.
 */
public class ScaleLinearLayout extends LinearLayout {

    private static final float PRESSED_SCALE = 0.9f;

    private OnLayoutClickListener onLayoutClickListener;

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLayoutClickListener(OnLayoutClickListener listener) {
        this.onLayoutClickListener = listener;
        // The layout is clickable only while a listener is set; being clickable lets the
        // superclass take the whole gesture and call performClick when the finger lifts.
        setClickable(listener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(100).start();
                break;
            default:
                break;
        }
        // The animation runs beside normal handling, so press state and click detection still come
        // from the superclass.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Super runs first so any ordinary OnClickListener and the accessibility event still
        // happen.
        boolean handled = super.performClick();
        if (onLayoutClickListener != null) {
            onLayoutClickListener.onLayoutClick(this);
            // With a layout listener set the click is always reported as handled.
            return true;
        }
        return handled;
    }

    public interface OnLayoutClickListener {
        void onLayoutClick(ScaleLinearLayout layout);
    }
}
