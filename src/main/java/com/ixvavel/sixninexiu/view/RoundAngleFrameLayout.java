/*
 * Clips everything its children draw to a rounded rectangle of the layout's size, reusing
 * RoundCornerImageView's clip helper with its own path and rect.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout whose children are clipped to a rounded rectangle.
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Radius in pixels; defaults to 8dp, e.g. 24px at density 3.
     */
    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clipping in dispatchDraw affects only the children; the layout's own background is drawn
        // before this step and keeps square corners.
        int save = RoundCornerImageView.clip(canvas, this, clipPath, bounds, radius);
        super.dispatchDraw(canvas);
        // Restores the canvas so the clip does not reach anything drawn after the children.
        canvas.restoreToCount(save);
    }
}
