/*
 * Draws the 26 letters A to Z stacked in equal rows and turns touches on the bar into listener
 * calls. A press reports that the bar is in use, then each letter the finger moves onto is
 * reported once, and lifting or cancelling reports that the bar is no longer in use. The
 * highlighted row lives in touchedIndex, which both touch handling and setChangeIndex write, and
 * each change redraws the bar. Every listener call is skipped while no listener is set.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A to Z index bar of the city list: touching it reports that it is in use, and every letter the
 * finger passes over.
 */
public class QuickIndexbarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchIndexListener listener;
    /**
     * Row drawn in the highlight colour; -1 highlights none.
     */
    private int touchedIndex = -1;

    public QuickIndexbarView(Context context) {
        this(context, null);
    }

    public QuickIndexbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, e.g. 24px at a scaled density of 2.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmTouchIndexListener(TouchIndexListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the letter at this index, e.g. the first letter of the list's top row while it scrolls.
     */
    public void setChangeIndex(int index) {
        if (index != touchedIndex) {
            touchedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice of the height, e.g. 520px / 26 = 20px per row.
        float rowHeight = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#FF567B") : Color.parseColor("#666666"));
            // The ascent is negative, so subtracting half of ascent plus descent moves the
            // baseline down and centres the glyph in its row.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * i + rowHeight / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps the finger's Y to a row and clamps it to 0..25, so a drag above or below the bar
        // keeps reporting A or Z; e.g. y=130 on a 520px bar gives 6.5, so row 6, "G".
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onShowChanged(true);
                }
                // Clearing the index makes the check below pass even when the pressed row is
                // already highlighted by setChangeIndex.
                touchedIndex = -1;
                // fall through: the letter under the finger counts at once
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming the press is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onShowChanged(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface TouchIndexListener {
        void onShowChanged(boolean isShow);

        void onLetterChanged(String letter);
    }
}
