/*
 * Replacement span that draws a word as a pill: a rounded background in the background colour, 3dp
 * of padding on each side, and the word in the text colour on top. The word is the given text, or
 * the spanned characters when no text is given. getSize and draw measure the word the same way, so
 * the space reserved in the line matches what is drawn.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * Span that highlights a word in chat (a pretty number, a nickname): the word in the text colour
 * on a rounded background in the background colour.
 */
public class AnimatedEmojiDrawable extends ReplacementSpan {

    private final int textColor;
    private final int backgroundColor;
    private final String text;
    private final float padding;
    private final RectF rect = new RectF();

    /**
     * @param textColorRes       colour resource of the word
     * @param backgroundColorRes colour resource of the background
     */
    public AnimatedEmojiDrawable(Context context, int textColorRes, int backgroundColorRes, String text) {
        this.textColor = ContextCompat.getColor(context, textColorRes);
        this.backgroundColor = ContextCompat.getColor(context, backgroundColorRes);
        this.text = text;
        // 3dp converted to pixels; for example, 9 on a density-3 screen.
        this.padding = 3 * context.getResources().getDisplayMetrics().density;
    }

    private String drawnText(CharSequence source, int start, int end) {
        // With text null the span shows the characters it covers; with text set it shows that text
        // instead, whatever the covered characters are.
        return text != null ? text : source.subSequence(start, end).toString();
    }

    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Filling fm with the paint's own metrics keeps the line height the same as for plain
            // text.
            paint.getFontMetricsInt(fm);
        }
        // The width is the word plus padding on both sides, rounded. For example, a 40.4px word
        // with 9px padding takes 58px.
        return Math.round(paint.measureText(drawnText(source, start, end)) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        String word = drawnText(source, start, end);
        float width = paint.measureText(word) + 2 * padding;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The background runs from ascent to descent around the baseline y, not over the whole
        // line from top to bottom.
        rect.set(x, y + fm.ascent, x + width, y + fm.descent);
        int oldColor = paint.getColor();
        paint.setColor(backgroundColor);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        paint.setColor(textColor);
        canvas.drawText(word, x + padding, y, paint);
        // The paint is shared with the rest of the text, so its colour is put back.
        paint.setColor(oldColor);
    }
}
