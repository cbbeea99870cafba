/*
 * setMax and setProgress store a value and redraw; onDraw paints the full-width track, then the
 * filled part over it, both with a corner radius of half the height.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with round ends: a light track and the done part over it.
 */
public class MyRoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress;

    public MyRoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public MyRoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        // A max of 0 or less draws no fill; the ratio is clamped to 0..1, so progress beyond max
        // fills the whole bar.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / max));
        if (ratio > 0) {
            // The fill is at least as wide as the bar is tall, so a small ratio still shows a full
            // round end: width 300, height 20 and ratio 0.02 give 20, not 6.
            rect.set(0, 0, Math.max(h, getWidth() * ratio), h);
            paint.setColor(Color.parseColor("#FF567B"));
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        }
    }
}
