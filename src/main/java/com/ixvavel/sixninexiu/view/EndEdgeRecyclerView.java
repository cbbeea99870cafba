/*
 * RecyclerView that returns zero strength for its top and left fading edges, so when fading edges
 * are enabled only the bottom and right edges can still fade.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class EndEdgeRecyclerView extends RecyclerView {
    public EndEdgeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EndEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EndEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero strength means no fade is drawn at this edge.
     */
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0;
    }
}
