package com.ixvavel.sixninexiu.lib.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button (title-bar back buttons and the like) that shows a ripple when pressed. A
 * background given in the layout is kept.
 */
public class RippleImageButton extends AppCompatImageButton {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public RippleImageButton(Context context) {
        this(context, null);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public RippleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, null));
        }
    }
}
