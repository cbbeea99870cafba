package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Index bar of a friend list: "主" (anchors), A to Z and "#", one row each. Letters added with
 * addLetter point at a list position; touching or sliding over such a letter reports it.
 */
public class LetterSideView extends View {

    private static final String[] LETTERS = {"主", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Integer> positions = new HashMap<>();
    private OnSideTouchListener listener;
    private int touchedRow = -1;

    public LetterSideView(Context context) {
        this(context, null);
    }

    public LetterSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void clearLetters() {
        positions.clear();
        invalidate();
    }

    /**
     * The letter's group starts at position in the list; the first call for a letter wins.
     */
    public void addLetter(String letter, int position) {
        if (letter != null && !positions.containsKey(letter)) {
            positions.put(letter, position);
            invalidate();
        }
    }

    public void setOnSideTouchListener(OnSideTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) LETTERS.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean present = positions.containsKey(LETTERS[i]);
            paint.setColor(i == touchedRow ? Color.parseColor("#FF567B") : present ? Color.parseColor("#666666") : Color.parseColor("#CCCCCC"));
            float baseline = rowHeight * i + rowHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int row = (int) (event.getY() / getHeight() * LETTERS.length);
        row = Math.max(0, Math.min(LETTERS.length - 1, row));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (row != touchedRow) {
                    touchedRow = row;
                    report(row, true);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                report(row, false);
                touchedRow = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(int row, boolean touching) {
        Integer position = positions.get(LETTERS[row]);
        if (listener != null && position != null) {
            listener.onSideTouch(LETTERS[row], position, row, touching);
        }
    }

    public interface OnSideTouchListener {
        /**
         * @param position the list position of the letter's group
         * @param row      the letter's row in the bar
         * @param touching true while the finger is still on the bar
         */
        void onSideTouch(String letter, int position, int row, boolean touching);
    }
}
