/*
 * Draws outlined text by painting a hidden inner TextView, created from the same attributes, in
 * FILL_AND_STROKE style with strokeWidth and the stroke colour, and then drawing the normal text
 * on top. onMeasure copies the current text into the inner view when it differs and measures it
 * with the same specs. onLayout and setLayoutParams pass the same bounds and params to it so both
 * texts line up.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvavel.sixninexiu.R;

/**
 * 带描边的TextView。
 */


public class StrokeTextView extends AppCompatTextView {

    /**
     * Never attached to a parent; it is only measured, laid out and drawn by hand from this view's
     * callbacks.
     */
    private TextView textView = null;


    int textColor;
    int strokeWidth;


    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textView = new TextView(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The default 0xFFFFFF has a zero alpha byte, so the stroke is fully transparent unless
        // the attribute is set.
        textColor = a.getColor(0, 0xFFFFFF);
        strokeWidth = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    /**
     * Runs on every draw, so changes to this view's gravity reach the stroke layer.
     */
    public void init() {
        TextPaint tp = textView.getPaint();
        tp.setStrokeWidth(strokeWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.setTextColor(textColor);
        textView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();
        textView.draw(canvas);
        // The stroke is drawn first so the normal fill text sits on top and only the outline shows
        // around it.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        textView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence currentText = textView.getText();
        // The text is copied only when it differs, and a redraw is posted so the stroke layer
        // shows the new text.
        if (currentText == null || !currentText.equals(getText())) {
            textView.setText(getText());
            postInvalidate();
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        textView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

}
