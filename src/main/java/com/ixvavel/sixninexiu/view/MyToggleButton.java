/*
 * The view is its own click listener: onClick flips status through setStatus and then calls the
 * listener with the new value. onMeasure asks for 44×24dp unless the parent fixes the size, and
 * onDraw paints a pill track coloured by status with a white thumb at the matching end.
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
 * On/off switch drawn as a rounded track with a round thumb. A tap flips the state and reports
 * the new state; setStatus sets it without reporting.
 */
public class MyToggleButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#FF567B");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean status;
    private OnToggleStateChangeListener listener;

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
    }

    /**
     * Same as setStatus: the listener is not called.
     */
    public void setGiftStatus(boolean status) {
        setStatus(status);
    }

    public boolean getStatus() {
        return status;
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state changes first, so the listener sees the state already shown.
        setStatus(!status);
        if (listener != null) {
            listener.onToggleStateChange(status);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(status ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        // The thumb sits h/12 inside the track: a height of 72px gives inset 6 and radius 30.
        float inset = h / 12f;
        float radius = h / 2 - inset;
        // The thumb centre is h/2 from the left or right end, so the thumb sits in the round end
        // of the track.
        float cx = status ? w - h / 2 : h / 2;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, h / 2, radius, paint);
    }

    public interface OnToggleStateChangeListener {
        void onToggleStateChange(boolean state);
    }
}
