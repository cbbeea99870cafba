/*
 * Pairs a FrameLayout with one RoundViewDelegate, built from the view itself and returned by
 * getDelegate for the layout's whole life.
 */
package com.ixvavel.sixninexiu.view.shape;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * FrameLayout whose background is a rounded shape drawn by its RoundViewDelegate.
 */
public class RoundFrameLayout extends FrameLayout {

    private final RoundViewDelegate delegate;

    public RoundFrameLayout(Context context) {
        // Passes a null attribute set through, so code-made layouts get the same delegate.
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
