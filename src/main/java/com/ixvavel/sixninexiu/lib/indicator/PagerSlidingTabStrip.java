package com.ixvavel.sixninexiu.lib.indicator;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvavel.sixninexiu.view.PagerTipsTabStrip;

/**
 * The tab strip over a ViewPager, as the song, family-rank and video-info pages use it: the
 * app's PagerTipsTabStrip (same PagerSlidingTabStrip attributes), named as they import it.
 */
public class PagerSlidingTabStrip extends PagerTipsTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Selected and unselected tab text colours, as colour resource ids. */
    public void setTabTextColors(int selectedColorRes, int unselectedColorRes) {
        setTextColorResources(selectedColorRes, unselectedColorRes);
    }
}
