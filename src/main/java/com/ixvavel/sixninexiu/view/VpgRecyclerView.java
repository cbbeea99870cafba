package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list inside a ViewPager: while it can still scroll the way the finger moves, the
 * pager is kept from taking the swipe.
 */
public class VpgRecyclerView extends RecyclerView {

    private float lastX;

    public VpgRecyclerView(Context context) {
        super(context);
    }

    public VpgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // Finger to the left scrolls the list forward (direction 1).
                int direction = dx < 0 ? 1 : -1;
                getParent().requestDisallowInterceptTouchEvent(dx == 0 || canScrollHorizontally(direction));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
