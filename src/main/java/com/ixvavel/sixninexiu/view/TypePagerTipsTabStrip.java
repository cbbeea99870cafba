/*
 * Builds one TextView tab per page of a ViewPager and keeps their look in step with the selected
 * page. notifyDataSetChanged creates the tabs from the pager's adapter, while updateTabs restyles
 * the existing tabs from the stored colours, backgrounds, sizes and typefaces; every style setter
 * calls it again. A listener added in setViewPager records the selected page, restyles the tabs
 * and scrolls that tab to the middle, then forwards each event to the optional delegate. The pager
 * needs its adapter before setViewPager or a later notifyDataSetChanged, or no tabs are built.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of pill-shaped tabs, one per page title of a ViewPager. The selected tab takes the selected
 * text colour, background, size and typeface; a tap on a tab shows its page.
 */
public class TypePagerTipsTabStrip extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; child i is the tab for page i and is always a TextView, which
     * updateTabs relies on when it casts.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Resource ids; 0 means the matching attribute is never set, so a tab keeps whatever it had.
     */
    private int selectedColorRes;
    private int unselectedColorRes;
    private int selectedBackgroundRes;
    private int unselectedBackgroundRes;
    /**
     * Sizes are pixels; the selected size starts equal to the normal one.
     */
    private int textSizePx;
    private int textSelectSizePx;
    private Typeface selectedTypeface = Typeface.DEFAULT_BOLD;
    private int unselectedStyle = Typeface.NORMAL;
    private int selectedPosition;
    /**
     * Optional titles that take the place of the adapter's page titles.
     */
    private java.util.List<String> titles;

    public TypePagerTipsTabStrip(Context context) {
        this(context, null);
    }

    public TypePagerTipsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the strip's width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // 14sp in pixels, e.g. 28 at a scaled density of 2.
        textSizePx = (int) (14 * scaled);
        textSelectSizePx = textSizePx;
    }

    public void setTabColors(int selectedColorRes, int unselectedColorRes) {
        this.selectedColorRes = selectedColorRes;
        this.unselectedColorRes = unselectedColorRes;
        updateTabs();
    }

    public void setTabBackgrounds(int selectedBackgroundRes, int unselectedBackgroundRes) {
        this.selectedBackgroundRes = selectedBackgroundRes;
        this.unselectedBackgroundRes = unselectedBackgroundRes;
        updateTabs();
    }

    public void setTextSize(int textSizePx) {
        this.textSizePx = textSizePx;
        updateTabs();
    }

    public void setTextSelectSize(int textSelectSizePx) {
        this.textSelectSizePx = textSelectSizePx;
        updateTabs();
    }

    /**
     * @param selectedTypeface typeface of the selected tab
     * @param unselectedStyle  Typeface style of the other tabs
     */
    public void setTextStyle(Typeface selectedTypeface, int unselectedStyle) {
        this.selectedTypeface = selectedTypeface;
        this.unselectedStyle = unselectedStyle;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        if (viewPager == null) {
            return;
        }
        // A new pager listener is added on each call; the delegate is read when each event fires,
        // so it may be set before or after this.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegateListener != null) {
                    delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's centre meets the strip's centre, e.g. left 400, width
                    // 100, strip 600 gives 400 - 250 = 150; the scroll view clamps values past
                    // either end.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                if (delegateListener != null) {
                    delegateListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegateListener != null) {
                    delegateListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Titles shown instead of the pager's page titles (a new province's districts). */
    public void setTitles(java.util.List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's page titles.
     */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so each call rebuilds the row from scratch.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // 12dp sides and 4dp top and bottom, e.g. 36px and 12px at density 3; the 4dp margin on
        // both sides leaves 8dp between tabs.
        int padH = (int) (12 * density);
        int padV = (int) (4 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            // A custom title wins only for indexes it covers; a list shorter than the page count
            // leaves the later tabs with adapter titles.
            tab.setText(titles != null && i < titles.size() ? titles.get(i) : adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padH, padV, padH, padV);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page goes through the pager, and its onPageSelected callback is
                    // what restyles the tabs.
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(padV, 0, padV, 0);
            tabsContainer.addView(tab, lp);
        }
        // The pager does not report its starting page through onPageSelected, so the selection is
        // read directly here.
        selectedPosition = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            int colorRes = selected ? selectedColorRes : unselectedColorRes;
            if (colorRes != 0) {
                tab.setTextColor(ContextCompat.getColor(getContext(), colorRes));
            }
            int backgroundRes = selected ? selectedBackgroundRes : unselectedBackgroundRes;
            if (backgroundRes != 0) {
                tab.setBackgroundResource(backgroundRes);
            }
            // Set in pixels to match the stored values.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textSelectSizePx : textSizePx);
            if (selected) {
                tab.setTypeface(selectedTypeface);
            } else {
                // Unselected tabs use the default family with the stored style, while the selected
                // tab takes the given typeface as it is.
                tab.setTypeface(Typeface.DEFAULT, unselectedStyle);
            }
        }
    }
}
