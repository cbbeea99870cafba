package com.ixvavel.sixninexiu.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of text that flies across the screen from the right edge until it has left on the
 * left (about 12 seconds).
 */
public class ScrollTextView extends AppCompatTextView {

    private static final long DURATION_MS = 12000;

    private int scrollWidth;
    private ObjectAnimator animator;

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One unbroken line, however long.
     */
    public void initScroll() {
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    /**
     * The size in pixels, as read from a dimension resource.
     */
    @Override
    public void setTextSize(float sizePx) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    public void startScroll() {
        if (animator != null) {
            animator.cancel();
        }
        float textWidth = getPaint().measureText(getText().toString());
        animator = ObjectAnimator.ofFloat(this, "translationX", scrollWidth, -textWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DURATION_MS);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
