package com.ixvavel.sixninexiu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level progress bar of the user card: setProgress gives the filled width in pixels,
 * startProgress grows the bar to it, resetProgress empties it at once.
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int target;
    private float shown;
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF567B"));
    }

    public void setProgress(int widthPx) {
        this.target = Math.max(0, widthPx);
    }

    public void startProgress() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(shown, target);
        animator.setDuration(600);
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
        if (shown <= 0) {
            return;
        }
        float h = getHeight();
        rect.set(0, 0, Math.min(getWidth(), shown), h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
    }
}
