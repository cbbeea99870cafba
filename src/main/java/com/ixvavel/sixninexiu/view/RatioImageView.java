/*
 * Makes the measured height a fixed multiple of the given width, with images cropped to fill the
 * box.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose height follows its width by a ratio (height = width * ratio); a ratio of 0
 * keeps the normal measuring.
 */
public class RatioImageView extends AppCompatImageView {

    /**
     * Defaults to 1, so the view is square until setRatio is called.
     */
    private float ratio = 1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width to work from there is nothing to scale, so normal measuring is used.
        if (ratio <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; e.g. width 300 with ratio 0.5 gives height 150.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
