/*
 * setTaskData reads status and tm from the bean and starts a one-second tick that counts
 * remainingSeconds down and redraws until it reaches zero; onDraw turns the elapsed share into the
 * arc angle and shows the rest as mm:ss. The tick is removed before each new task and on detach,
 * so at most one countdown runs and none goes on after the view leaves the window. roomId is only
 * stored for callers.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixvavel.sixninexiu.bean.LiveTaskBean;

/**
 * The live room's watch task: a ring that fills up as the task's time (tm, seconds) passes,
 * with the remaining time inside; a finished task (status 2) shows a full ring and "领取".
 */
public class LiveTaskCollerView extends View {

    private static final int STATUS_DONE = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String roomId;
    private int status;
    private int totalSeconds;
    private int remainingSeconds;
    /**
     * Reposts itself while time remains; the redraw at 0 shows 00:00 and a full ring.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                invalidate();
                postDelayed(this, 1000);
            }
        }
    };

    public LiveTaskCollerView(Context context) {
        this(context, null);
    }

    public LiveTaskCollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setTaskData(LiveTaskBean task) {
        // Stops any running countdown before taking the new task; a null task or null data leaves
        // the old values on screen with the clock stopped.
        removeCallbacks(tick);
        if (task == null || task.getData() == null) {
            return;
        }
        status = task.getData().getStatus();
        // Negative times count as 0, which draws a full ring.
        totalSeconds = Math.max(0, task.getData().getTm());
        // A finished task has nothing left to count.
        remainingSeconds = status == STATUS_DONE ? 0 : totalSeconds;
        invalidate();
        if (remainingSeconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // Drawn in the top-left square of the smaller side, inset by the stroke width so the ring
        // is not clipped.
        float size = Math.min(getWidth(), getHeight());
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Share of elapsed time: tm 300 with 120 s left gives 180 / 300 = 0.6, a 216° arc. A zero
        // total draws a full ring instead of dividing by zero.
        float done = status == STATUS_DONE || totalSeconds == 0 ? 1f
                : (totalSeconds - remainingSeconds) / (float) totalSeconds;
        ringPaint.setColor(Color.parseColor("#FFC600"));
        // Starts at -90°, the top of the ring, and runs clockwise.
        canvas.drawArc(oval, -90, 360 * done, false, ringPaint);
        String label = status == STATUS_DONE ? "领取"
                : String.format("%02d:%02d", remainingSeconds / 60, remainingSeconds % 60);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(label, size / 2, size / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
