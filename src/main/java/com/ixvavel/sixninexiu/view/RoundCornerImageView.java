/*
 * Clips the image to a rounded rectangle before the normal image drawing, and shares the clip step
 * as a static helper that RoundAngleFrameLayout also calls.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with rounded corners (8dp unless set).
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Pixels, as is the value given to setRadius.
     */
    private float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip must be set before super.onDraw so the drawable itself is cut at the corners.
        int save = clip(canvas, this, clipPath, bounds, radius);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** Clips the canvas to the view's bounds with rounded corners; returns the count to restore. */
    static int clip(Canvas canvas, View view, Path clipPath, RectF bounds, float radius) {
        // Rebuilt on every draw from the current size, so the path follows any resize; the passed
        // path and rect are reused rather than allocated per frame.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving before clipping lets the caller undo the clip with restoreToCount.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        return save;
    }
}
