/*
 * Draws the text itself instead of through TextView. It keeps the line breaks of the normal
 * layout, but spaces the characters of each non-final line so the line fills the width. Each
 * character is coloured from the foreground colour spans over it, or the current text colour.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that spreads each full line (all but the last line of a paragraph) to both edges,
 * character by character, as Chinese text is set. Foreground colour spans keep their colours.
 */
public class AlignTextView extends AppCompatTextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.drawableState = getDrawableState();
        // The content width between the compound paddings; each justified line is stretched to
        // this width.
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float baseline = layout.getLineBaseline(i);
            // A line that ends in a newline, or the last line of the layout, ends a paragraph and
            // is drawn with natural spacing.
            boolean paragraphEnd = line.endsWith("\n") || i == layout.getLineCount() - 1;
            line = line.replace("\n", "");
            // The spare width is split among the gaps between characters. For example, a
            // 4-character line measuring 200 in a width of 230 gets a gap of 10 after each of its
            // first three characters. Lines of zero or one character get no gap, which also avoids
            // dividing by zero.
            float gap = paragraphEnd || line.length() < 2 ? 0 : (width - paint.measureText(line)) / (line.length() - 1);
            float x = 0;
            // Each char is measured and drawn on its own with this paint, so only the paint's
            // settings and the looked-up colour apply to it.
            for (int c = 0; c < line.length(); c++) {
                String ch = String.valueOf(line.charAt(c));
                paint.setColor(colorAt(text, start + c));
                canvas.drawText(ch, x, baseline, paint);
                x += paint.measureText(ch) + gap;
            }
        }
        canvas.restore();
    }

    private int colorAt(CharSequence text, int index) {
        if (text instanceof Spanned) {
            ForegroundColorSpan[] spans = ((Spanned) text).getSpans(index, index + 1, ForegroundColorSpan.class);
            if (spans.length > 0) {
                // Where several colour spans cover a character, the last one returned wins.
                return spans[spans.length - 1].getForegroundColor();
            }
        }
        return getCurrentTextColor();
    }
}
