package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * See-through web view that plays H5 gift effects over the live room; it takes no touches, so
 * the room below stays usable.
 */
public class NsGiftWebView extends WebView {

    public NsGiftWebView(Context context) {
        this(context, null);
    }

    public NsGiftWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return false;
    }
}
