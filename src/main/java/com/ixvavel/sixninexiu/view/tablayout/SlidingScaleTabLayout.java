/*
 * Builds one equal-width TextView per title inside this horizontal LinearLayout and draws a
 * rounded indicator line beneath them. setViewPager stores the titles, listens to the pager and
 * rebuilds the tabs. Page scrolling updates position and offset, which dispatchDraw turns into the
 * line's place, while only a settled page selection restyles the titles through updateTabs. A tab
 * tap sets the pager's current item, and that change comes back through the listener.
 */
package com.ixvavel.sixninexiu.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Equal-width tabs for a ViewPager: the selected title is larger and dark, the others smaller
 * and grey, and a short line under the tabs slides along with the pages. A tap shows its page.
 */
public class SlidingScaleTabLayout extends LinearLayout {

    /**
     * Text sizes are in sp, the default unit of TextView.setTextSize.
     */
    private static final float SELECTED_SIZE = 17f;
    private static final float NORMAL_SIZE = 14f;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicator = new RectF();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * position is the index of the page the indicator starts from, and offset is the fraction,
     * from 0 to 1, of the way to the next page, as reported by the pager while scrolling.
     */
    private int position;
    private float offset;

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.parseColor("#FF567B"));
    }

    /**
     * Neither argument may be null: pager is called directly, and tabTitles goes straight to
     * Arrays.asList.
     */
    public void setViewPager(ViewPager pager, String[] tabTitles) {
        this.viewPager = pager;
        setTitles(Arrays.asList(tabTitles));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                position = p;
                offset = positionOffset;
                // Only the indicator moves while dragging; the title styles wait for
                // onPageSelected.
                invalidate();
            }

            @Override
            public void onPageSelected(int p) {
                position = p;
                offset = 0;
                updateTabs();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Reading the current item before rebuilding makes the first updateTabs highlight the page
        // that is already shown.
        position = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Only replaces the list; the visible tabs change after notifyDataSetChanged. A null list
     * leaves no titles.
     */
    public void setTitles(List<String> tabTitles) {
        titles.clear();
        if (tabTitles != null) {
            titles.addAll(tabTitles);
        }
    }

    /**
     * Rebuilds the tabs from the titles.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Each click listener keeps its own copy of the index to pass to the pager.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the layout's width evenly between tabs, which
            // dispatchDraw relies on when it divides getWidth by the child count.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds as long as the only children are the TextViews made in
            // notifyDataSetChanged.
            TextView tab = (TextView) getChildAt(i);
            // When position is outside the range of tabs, every title gets the normal style.
            boolean selected = i == position;
            tab.setTextSize(selected ? SELECTED_SIZE : NORMAL_SIZE);
            tab.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the line lies on top of them.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // With no tabs there is no line, and returning here avoids dividing the width by zero.
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float tabWidth = getWidth() / (float) count;
        float lineWidth = 16 * density;
        // Example at density 3 with a 1080-pixel width and three tabs: tabWidth is 360 and the
        // line is 48 pixels. Position 1 with offset 0.5 puts the centre at 360 * 1.5 + 180 = 720,
        // so the line spans 696 to 744.
        float centre = tabWidth * (position + offset) + tabWidth / 2;
        // The line is 3 dp tall and sits 2 dp above the bottom edge.
        float bottom = getHeight() - 2 * density;
        indicator.set(centre - lineWidth / 2, bottom - 3 * density, centre + lineWidth / 2, bottom);
        // Radii of half the height give the line round ends.
        canvas.drawRoundRect(indicator, indicator.height() / 2, indicator.height() / 2, indicatorPaint);
    }
}
