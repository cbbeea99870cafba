/*
 * Keeps one clamped progress value and, on each onDraw, paints a pill-shaped track, a filled pill
 * over it and centred percentage text. setProgress is the only input, and it triggers the redraw.
 */
package com.ixvavel.sixninexiu.view.upgrade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Download bar of an app update: the part done (0 to 1) filled over a light track, with the
 * percentage written in the middle.
 */
public class ApkDownloadProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public ApkDownloadProgress(Context context) {
        this(context, null);
    }

    public ApkDownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 12-unit text follow the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress the part done, from 0 to 1
     */
    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped, so 1.3 draws as full and -0.2 as empty.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(Color.parseColor("#FFD0DC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        if (progress > 0) {
            // The fill is at least as wide as the bar is tall, so its rounded ends stay whole.
            // With width 300, height 20 and progress 0.02, the fill is 20 pixels wide rather than
            // 6.
            rect.set(0, 0, Math.max(h, getWidth() * progress), h);
            paint.setColor(Color.parseColor("#FF567B"));
            canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline sits half of ascent plus descent below the middle, which centres the glyphs
        // vertically. Progress 0.456 prints as 46%, and Locale.US keeps the digits ASCII.
        canvas.drawText(String.format(Locale.US, "%d%%", Math.round(progress * 100)), getWidth() / 2f,
                h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
