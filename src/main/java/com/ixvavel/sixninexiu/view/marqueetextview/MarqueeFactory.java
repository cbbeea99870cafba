/*
 * Keeps the list of item views it built and tells its attached MarqueeView to rebuild whenever
 * setData replaces them; the MarqueeView reads that list through getMarqueeViews.
 */
package com.ixvavel.sixninexiu.view.marqueetextview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one view per data item for a MarqueeView; setting new data rebuilds the marquee's views.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected final Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        // Null data leaves the list empty, so the marquee ends up with no lines.
        if (data != null) {
            for (E item : data) {
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) {
            marqueeView.refreshViews();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getMarqueeViews() {
        return views;
    }

    void attachedToMarqueeView(MarqueeView view) {
        this.marqueeView = view;
    }
}
