/*
 * setProgress clamps the value to 0..100 and redraws. onDraw strokes the full ring in the faint
 * colour, then the done arc in white. Both use the same paint, so its colour is set again on each
 * draw.
 */
package com.ixvavel.sixninexiu.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a faint ring and an arc for the part done (0 to 100).
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The circle fits the smaller side, so it sits at the top left when the view is not
        // square.
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        paint.setColor(Color.parseColor("#4DFFFFFF"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, clockwise to three
        // o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
