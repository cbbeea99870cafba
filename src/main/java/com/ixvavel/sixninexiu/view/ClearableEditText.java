package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit box with a round "x" at its right end while it holds text; tapping the "x" clears it.
 */
public class ClearableEditText extends AppCompatEditText {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 8 * getResources().getDisplayMetrics().density;
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + 3 * iconRadius), getPaddingBottom());
    }

    private boolean showsIcon() {
        return !TextUtils.isEmpty(getText()) && isEnabled();
    }

    private float iconCenterX() {
        return getScrollX() + getWidth() - 1.5f * iconRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showsIcon()) {
            return;
        }
        float cx = iconCenterX();
        float cy = getScrollY() + getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#CCCCCC"));
        canvas.drawCircle(cx, cy, iconRadius, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(iconRadius / 5);
        float arm = iconRadius * 0.45f;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showsIcon() && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - 3 * iconRadius) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
