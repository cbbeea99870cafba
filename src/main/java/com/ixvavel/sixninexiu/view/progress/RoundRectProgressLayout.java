/*
 * setProgress clamps the value to 0..100 and asks for a redraw. dispatchDraw draws the children
 * first, then rebuilds the border path from the current size on every draw and strokes only the
 * leading part of it that matches the progress. The paint, paths, measure and rectangle are reused
 * across draws.
 */
package com.ixvavel.sixninexiu.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose rounded border fills up clockwise from the top centre as the progress (0 to 100)
 * grows, drawn over its content.
 */
public class RoundRectProgressLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path border = new Path();
    private final Path done = new Path();
    private final PathMeasure measure = new PathMeasure();
    private final RectF rect = new RectF();
    private int progress;

    public RoundRectProgressLayout(Context context) {
        this(context, null);
    }

    public RoundRectProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FFE66E"));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 draws the full border and -5 draws none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress <= 0) {
            return;
        }
        // Insetting by half the stroke keeps the line wholly inside the view. At density 1 on a
        // 200 x 100 view, the rectangle runs from 1 to 199 across and from 1 to 99 down, and the
        // corner radius is min(198, 98) / 4 = 24.5.
        float half = paint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = Math.min(rect.width(), rect.height()) / 4;
        border.reset();
        // From the top centre, clockwise round the rectangle back to the top centre.
        border.moveTo(rect.centerX(), rect.top);
        border.lineTo(rect.right - radius, rect.top);
        border.quadTo(rect.right, rect.top, rect.right, rect.top + radius);
        border.lineTo(rect.right, rect.bottom - radius);
        border.quadTo(rect.right, rect.bottom, rect.right - radius, rect.bottom);
        border.lineTo(rect.left + radius, rect.bottom);
        border.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - radius);
        border.lineTo(rect.left, rect.top + radius);
        border.quadTo(rect.left, rect.top, rect.left + radius, rect.top);
        border.close();
        measure.setPath(border, false);
        done.reset();
        // The path is symmetric about its vertical centre line, so progress 50 ends exactly at the
        // bottom centre.
        measure.getSegment(0, measure.getLength() * progress / 100f, done, true);
        canvas.drawPath(done, paint);
    }
}
