/*
 * Forces every scroll to last the duration passed to the constructor, whatever duration the caller
 * asks for.
 */
package com.ixvavel.sixninexiu.view.banner;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int duration = 1000;

    public FixedDurationScroller(Context context, int duration) {
        super(context);
        this.duration = duration;

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favor of the fixed duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
