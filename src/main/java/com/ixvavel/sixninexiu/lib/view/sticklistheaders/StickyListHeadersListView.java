/*
 * Shows a section adapter through an inner wrapper that stacks each section's header above the
 * section's first row. After the rows are drawn, it paints a cached header for the top row's
 * section over them. The cached view and its section id are shared: setAdapter and the wrapper's
 * change notification reset the id, and dispatchDraw rebinds the view only when the top section's
 * id differs. Other adapters bypass both steps.
 */
package com.ixvavel.sixninexiu.lib.view.sticklistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that, for a StickyListHeadersAdapter, shows a header above the first row of each
 * section and keeps the current section's header pinned at the top while scrolling. Any other
 * adapter is shown as a plain list.
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter sectionAdapter;
    private View pinnedHeader;
    /**
     * This is the section id that pinnedHeader was last bound to; Long.MIN_VALUE serves as the
     * stale marker.
     */
    private long pinnedHeaderId = Long.MIN_VALUE;
    private SectionWrapper sectionWrapper;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeader = null;
        pinnedHeaderId = Long.MIN_VALUE;
        // Releasing the old wrapper unhooks its observer from the previous adapter, so that
        // adapter's changes no longer reach this list.
        if (sectionWrapper != null) sectionWrapper.release();
        if (adapter instanceof StickyListHeadersAdapter) {
            sectionAdapter = (StickyListHeadersAdapter) adapter;
            sectionWrapper = new SectionWrapper(sectionAdapter);
            super.setAdapter(sectionWrapper);
        } else {
            sectionAdapter = null;
            sectionWrapper = null;
            super.setAdapter(adapter);
        }
    }

    private boolean startsSection(int position) {
        // Example: header ids 5, 5 and 7 start sections at positions 0 and 2 only.
        return position == 0 || sectionAdapter.getHeaderId(position) != sectionAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children places the pinned header on top of the rows.
        super.dispatchDraw(canvas);
        if (sectionAdapter == null || getChildCount() == 0) return;
        // Subtracting the ListView header views turns the first visible position into an adapter
        // position; while a header view is at the top, first is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= sectionAdapter.getCount()) return;
        long headerId = sectionAdapter.getHeaderId(first);
        if (pinnedHeader == null || headerId != pinnedHeaderId) {
            // The cached view is passed back as convertView, measured at the list's inner width
            // with free height and laid out at the origin; the translate below adds the padding.
            pinnedHeader = sectionAdapter.getHeaderView(first, pinnedHeader, this);
            pinnedHeaderId = headerId;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        // The next section's header pushes the pinned one up as it arrives.
        float top = 0;
        if (first + 1 < sectionAdapter.getCount() && startsSection(first + 1) && getChildCount() > 1) {
            // getChildAt(1) is the row for first + 1, which begins with the next section's inline
            // header. Example: a header height of 40 and that row's top at 25 give top -15, so the
            // pinned header slides 15 pixels up; at 40 or more it stays at 0.
            top = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts each section's header above the first row of that section. */
    private final class SectionWrapper extends BaseAdapter {
        private final StickyListHeadersAdapter inner;
        private DataSetObserver observer;

        SectionWrapper(StickyListHeadersAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Resetting the id makes the next dispatchDraw rebind the pinned header with
                    // the new data.
                    pinnedHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only rows tagged with this wrapper are reused, so rows from an earlier adapter's
            // wrapper are rebuilt rather than recycled.
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : null;
            View oldHeader = null;
            View oldItem = null;
            if (row != null) {
                // The item is always the last child, and a header exists only when there are two
                // children; both go back to the inner adapter as convertViews.
                oldItem = row.getChildAt(row.getChildCount() - 1);
                if (row.getChildCount() == 2) oldHeader = row.getChildAt(0);
                row.removeAllViews();
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(this);
            }
            if (startsSection(position)) {
                row.addView(inner.getHeaderView(position, oldHeader, row));
            }
            row.addView(inner.getView(position, oldItem, row));
            return row;
        }
    }
}
