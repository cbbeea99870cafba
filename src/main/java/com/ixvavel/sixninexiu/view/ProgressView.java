/*
 * setProgress only stores the target width; nothing moves until startProgress animates shown from
 * its current value to that target, redrawing on each frame, and resetProgress cancels the
 * animation and drops shown to 0. onDraw paints the track when its colour is not 0, then a fill as
 * wide as shown, capped at the view width.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level progress bar of the user card: setProgress gives the filled width in pixels,
 * startProgress grows the bar to it, resetProgress empties it at once. setColor is the track
 * behind the fill, setProgressColors the fill's left-to-right gradient, setDuration the growth time.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill gradient colours; with fewer than two, the fill is drawn through paint.
     */
    private int[] fillColors;
    private long duration = 600;
    private final RectF rect = new RectF();
    private int target;
    /**
     * Width drawn now, in px, moving toward target during the animation.
     */
    private float shown;
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF567B"));
        trackPaint.setColor(Color.TRANSPARENT);
    }

    public void setColor(int trackColor) {
        trackPaint.setColor(trackColor);
        invalidate();
    }

    public void setProgressColors(int[] colors) {
        fillColors = colors;
        invalidate();
    }

    public void setDuration(int durationMs) {
        this.duration = durationMs;
    }

    public void setProgress(int widthPx) {
        // Negative widths become 0.
        this.target = Math.max(0, widthPx);
    }

    public void startProgress() {
        // Cancels the previous run so two animators don't both set shown; the new one starts from
        // where the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shown, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void resetProgress() {
        if (animator != null) {
            animator.cancel();
        }
        shown = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The default track colour is transparent, which is 0, so no track is drawn until setColor
        // gives one.
        if (trackPaint.getColor() != 0) {
            rect.set(0, 0, getWidth(), h);
            canvas.drawRoundRect(rect, h / 2, h / 2, trackPaint);
        }
        if (shown <= 0) {
            return;
        }
        // Fill width in px, capped at the view width: a target of 500 on a 300px view fills it
        // all.
        rect.set(0, 0, Math.min(getWidth(), shown), h);
        if (fillColors != null && fillColors.length > 1) {
            // The gradient spans only the filled part, so its last colour sits at the fill's right
            // end.
            paint.setShader(new LinearGradient(0, 0, rect.right, 0, fillColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    }
}
