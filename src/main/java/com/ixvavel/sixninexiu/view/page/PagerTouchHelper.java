package com.ixvavel.sixninexiu.view.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Touch set-up of a ViewPager2 inside a sliding panel.
 */
public final class PagerTouchHelper {

    private PagerTouchHelper() {
    }

    /**
     * @param nestedScrolling whether the pager's swipes are passed on to a scrolling parent; false
     *                        keeps a sideways swipe from moving the panel around the pager
     */
    public static void setup(ViewPager2 pager, boolean nestedScrolling) {
        if (pager == null) {
            return;
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof RecyclerView) {
                child.setNestedScrollingEnabled(nestedScrolling);
                child.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }
    }
}
