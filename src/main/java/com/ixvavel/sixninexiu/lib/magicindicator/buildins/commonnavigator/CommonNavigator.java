/*
 * Builds two stacked layers, indicators underneath and title views on top, from a
 * CommonNavigatorAdapter. rebuild runs on attach, on a new adapter and on every adapter data
 * change. After each layout, onLayout records each title's bounds and hands them to the indicator.
 * Page events then move the indicator, flip title selection and, in scroll mode, keep the current
 * tab centred. selectedIndex outlives rebuilds, so re-created titles come back with the right
 * selection.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.lib.magicindicator.IPagerNavigator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views from a CommonNavigatorAdapter with an indicator drawn over it. In adjust
 * mode the tabs share the width equally; otherwise they take their own width and scroll.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    /**
     * Title bounds from the latest layout, in the coordinates of the title container. The
     * indicator and the scroll centring both use them.
     */
    private final List<Rect> positions = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private LinearLayout indicatorContainer;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int selectedIndex;

    /**
     * Any adapter change throws away all title and indicator views and creates them again.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Takes effect only at the next rebuild; existing views keep their layout until then.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) return;
        // The observer is moved so the old adapter can no longer trigger rebuilds.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            rebuild();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Out-of-range indexes and a navigator that has not yet been built return null rather than
        // throwing.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) return null;
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    private void rebuild() {
        // Everything is rebuilt, including the scroll view, so scroll position and old title views
        // are lost.
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView = null;
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Lets a short row of tabs still stretch to the full width instead of hugging the
            // left.
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicatorContainer = new LinearLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Added before the titles, so the indicator is drawn beneath them.
        content.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no adapter, the empty containers still exist, so onLayout finds no children and
        // stores no bounds.
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // A title that is not a View is skipped, and later children then sit one index lower
            // than their adapter index.
            if (!(title instanceof View)) continue;
            // In adjust mode, width 0 with weight 1 gives each tab an equal share; otherwise tabs
            // measure themselves and the row scrolls.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
            if (i == selectedIndex) title.onSelected(i, count);
            else title.onDeselected(i, count);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first rebuild there are no titles, so there is nothing to measure.
        if (titleContainer == null) return;
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            // Snaps the indicator onto the selected tab after every layout, since fresh bounds may
            // have moved it.
            indicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Only scroll mode has a scroll view, and the index must have recorded bounds.
        if (scrollView != null && position >= 0 && position < positions.size()) {
            Rect current = positions.get(position);
            // The last tab uses itself as the next one, so the centre stays put.
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Interpolates the tab centre: current 100, next 220, offset 0.25 gives 130. With
            // width 300 the target is −20, which HorizontalScrollView clamps to 0.
            float center = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the loop so a later rebuild or layout also uses this page.
        selectedIndex = position;
        if (titleContainer != null) {
            int count = titleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child was added as an IPagerTitleView in rebuild, so the cast holds.
                IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
                if (i == position) title.onSelected(i, count);
                else title.onDeselected(i, count);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
