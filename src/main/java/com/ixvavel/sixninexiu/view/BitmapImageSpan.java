package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * Image span for icons in text (levels, badges, emoji). The align values are those of
 * DynamicDrawableSpan; a centred span (centerInLine) sits in the middle of the text line instead.
 */
public class BitmapImageSpan extends ImageSpan {

    private final boolean centerInLine;
    private final String spanSource;

    public BitmapImageSpan(Context context, Bitmap bitmap) {
        this(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM, true);
    }

    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        this(context, bitmap, verticalAlignment, false);
    }

    public BitmapImageSpan(Context context, Bitmap bitmap, boolean centerInLine) {
        this(context, bitmap, DynamicDrawableSpan.ALIGN_BOTTOM, centerInLine);
    }

    public BitmapImageSpan(Context context, Bitmap bitmap, int verticalAlignment, boolean centerInLine) {
        super(context, bitmap, verticalAlignment);
        this.centerInLine = centerInLine;
        this.spanSource = null;
    }

    public BitmapImageSpan(Context context, int resourceId) {
        this(context, resourceId, DynamicDrawableSpan.ALIGN_BOTTOM, true);
    }

    public BitmapImageSpan(Context context, int resourceId, int verticalAlignment) {
        this(context, resourceId, verticalAlignment, false);
    }

    public BitmapImageSpan(Context context, int resourceId, int verticalAlignment, boolean centerInLine) {
        super(context, resourceId, verticalAlignment);
        this.centerInLine = centerInLine;
        this.spanSource = null;
    }

    /**
     * source is the text the image stands for (an emoji code), given back by getSource.
     */
    public BitmapImageSpan(Context context, int resourceId, String source, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        this.centerInLine = false;
        this.spanSource = source;
    }

    @Override
    public String getSource() {
        return spanSource != null ? spanSource : super.getSource();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!centerInLine) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable drawable = getDrawable();
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textCenter = (textFm.ascent + textFm.descent) / 2;
            fm.ascent = Math.min(textFm.ascent, textCenter - height / 2);
            fm.descent = Math.max(textFm.descent, textCenter + height / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return drawable.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!centerInLine) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centre of the text around the baseline y, then the image centred on it.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
