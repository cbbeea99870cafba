package com.ixvavel.sixninexiu.view.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layer of the live room's floating content: it takes every touch on it, so nothing below (the
 * room's gestures and scrolling) reacts while it is shown; a tap on it reaches its click listener.
 */
public class FrameLayoutScrollImpl extends FrameLayout {

    public FrameLayoutScrollImpl(Context context) {
        super(context);
    }

    public FrameLayoutScrollImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
