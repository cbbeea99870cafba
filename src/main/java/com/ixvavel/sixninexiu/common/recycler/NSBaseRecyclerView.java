/*
 * Turns single taps on rows into item clicks by passing every touch event through a
 * GestureDetector. The detector only watches events, so scrolling and child views behave as in a
 * plain RecyclerView.
 */
package com.ixvavel.sixninexiu.common.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports a tap on a row with the row's adapter position.
 */
public class NSBaseRecyclerView extends RecyclerView {

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }

    private OnItemClickListener itemClickListener;

    public NSBaseRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public NSBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the row under the tap; taps in gaps between rows report nothing.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null) {
                    int position = getChildAdapterPosition(child);
                    // NO_POSITION means the row has no current adapter position, for example while
                    // it is being removed, so the tap is ignored.
                    if (position != NO_POSITION) {
                        itemClickListener.onClick(position, child);
                        return true;
                    }
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never steals the gesture, so scrolling and the rows' own click
                // handling keep working.
                return false;
            }
        });
    }

    public void setOnItemClickLinstener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
