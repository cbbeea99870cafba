/*
 * Keeps the last twenty volume readings in a fixed array and draws each one as a rounded bar
 * centred vertically in its own slot. Each updateVolume shifts the readings left by one, stores
 * the clamped new value at the end and redraws.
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
 * Voice-input level meter: a row of bars, the newest volume on the right, older ones moving
 * left. Volumes run from 0 to 30.
 */
public class FastInputVoiceWaveView extends View {

    private static final int BAR_COUNT = 20;
    private static final int MAX_VOLUME = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] levels = new int[BAR_COUNT];
    private final RectF bar = new RectF();

    public FastInputVoiceWaveView(Context context) {
        this(context, null);
    }

    public FastInputVoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF567B"));
    }

    public void updateVolume(int volume) {
        // Shifting left drops the oldest reading at index 0.
        System.arraycopy(levels, 1, levels, 0, BAR_COUNT - 1);
        // Out-of-range input is clamped: 45 is stored as 30, and -3 as 0.
        levels[BAR_COUNT - 1] = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BAR_COUNT;
        float barWidth = slot / 2;
        float centerY = getHeight() / 2f;
        float minHeight = barWidth;
        for (int i = 0; i < BAR_COUNT; i++) {
            // The height scales with the view height, so 15 on a 100px view gives 50px. A reading
            // of zero still draws a dot as tall as the bar is wide.
            float h = Math.max(minHeight, getHeight() * levels[i] / (float) MAX_VOLUME);
            float left = i * slot + (slot - barWidth) / 2;
            bar.set(left, centerY - h / 2, left + barWidth, centerY + h / 2);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
    }
}
