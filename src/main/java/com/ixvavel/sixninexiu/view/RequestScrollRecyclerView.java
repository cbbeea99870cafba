package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list inside a sliding panel: while the list can still scroll the way the finger moves,
 * the panel is kept from taking the drag.
 */
public class RequestScrollRecyclerView extends RecyclerView {

    private float lastY;

    public RequestScrollRecyclerView(Context context) {
        super(context);
    }

    public RequestScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                int direction = dy < 0 ? 1 : -1;
                getParent().requestDisallowInterceptTouchEvent(dy == 0 || canScrollVertically(direction));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
