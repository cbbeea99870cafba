/*
 * Stacks a label above a SeekBar in a vertical LinearLayout and keeps the label's text equal to
 * the progress and its horizontal offset over the thumb. showProgress does both and runs at
 * construction, on every progress change and after every layout. The seek bar's own listener slot
 * is taken here, so callers register through setOnSeekBarChangeListener and get each event
 * forwarded.
 */
package com.ixvavel.sixninexiu.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** A SeekBar with its value shown in a small label that follows the thumb. */
public class IndicatorSeekBarNew extends LinearLayout {

    private final TextView indicator;
    private final SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener listener;

    public IndicatorSeekBarNew(Context context) {
        this(context, null);
    }

    public IndicatorSeekBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(11);
        indicator.setGravity(Gravity.CENTER);
        seekBar = new SeekBar(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showProgress();
                if (listener != null) listener.onProgressChanged(bar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStartTrackingTouch(bar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStopTrackingTouch(bar);
            }
        });
        showProgress();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Widths are zero until layout, so the offset can only be computed after it; the text is
        // still set when the offset is skipped.
        showProgress();
    }

    private void showProgress() {
        indicator.setText(String.valueOf(seekBar.getProgress()));
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        if (track <= 0 || seekBar.getMax() <= 0) return;
        // Example: a 500-pixel seek bar with 20 pixels of padding on each side has a 460-pixel
        // track. Progress 25 of max 100 puts the thumb at 20 + 115 = 135, so a 30-pixel label is
        // shifted to 120.
        float thumbX = seekBar.getPaddingLeft() + track * seekBar.getProgress() / (float) seekBar.getMax();
        indicator.setTranslationX(thumbX - indicator.getWidth() / 2f);
    }
}
