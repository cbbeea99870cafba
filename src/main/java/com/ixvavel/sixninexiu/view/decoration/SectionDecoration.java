/*
 * Reserves room above the first item of each group in getItemOffsets and paints the header views
 * over the list in onDrawOver. Group names come from the provider; a group starts where its name
 * differs from the one before. Header views are taken from the provider, measured to the list's
 * inner width and groupHeight, and drawn by translating the canvas, as they are never attached. In
 * sticky mode, the first visible child's header is pinned at the top and pushed up by the next
 * group.
 */
package com.ixvavel.sixninexiu.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a list: a header of groupHeight is drawn above the first item of each group
 * (items with the same group name in a row). A sticky header stays at the top while its group is
 * on screen and is pushed up by the next one. Header views are kept per group name until
 * clearCache.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    private final SectionCallbacks.GroupProvider provider;
    private final boolean sticky;
    private final boolean cacheEnable;
    private final int groupHeight;
    /**
     * Keyed by group name, so separate runs with the same name share one view.
     */
    private final Map<String, View> headerCache = new HashMap<>();

    private SectionDecoration(Builder builder) {
        this.provider = builder.provider;
        this.sticky = builder.sticky;
        this.cacheEnable = builder.cacheEnable;
        this.groupHeight = builder.groupHeight;
    }

    public void clearCache() {
        headerCache.clear();
    }

    /**
     * Names A, A, B: positions 0 and 2 start groups, 1 does not. A null name never starts one.
     */
    private boolean isGroupStart(int position) {
        String name = provider.getGroupName(position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, provider.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The gap that onDrawOver paints the header into.
        if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
            outRect.top = groupHeight;
        }
    }

    private View headerView(int position, RecyclerView parent) {
        String name = provider.getGroupName(position);
        View header = name == null ? null : headerCache.get(name);
        if (header == null) {
            header = provider.getGroupView(position);
            if (header == null) {
                return null;
            }
            // Without cacheEnable or sticky, getGroupView runs again on every draw.
            if (cacheEnable || sticky) {
                headerCache.put(name, header);
            }
        }
        // With a 1080px wide list and 20px padding on each side, the header is 1040px wide and
        // exactly groupHeight tall.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, width, groupHeight);
        return header;
    }

    private void drawHeader(Canvas canvas, View header, float left, float top) {
        // Save and restore keep the translation from reaching later drawing.
        canvas.save();
        canvas.translate(left, top);
        header.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || provider.getGroupName(position) == null) {
                continue;
            }
            // Only the topmost visible child gets the pinned header, whether or not it starts its
            // group.
            if (sticky && i == 0) {
                View header = headerView(position, parent);
                if (header == null) {
                    continue;
                }
                // With padding 0 and groupHeight 40, a child top of -100 pins the header at 0, and
                // a child top of 60 puts it at 20, just above the child.
                float top = Math.max(parent.getPaddingTop(), child.getTop() - groupHeight);
                // The next group's header pushes this one up as it arrives.
                int next = position + 1;
                // With top 0, groupHeight 40 and child bottom 30 before a new group, top becomes
                // -10, so the header slides up as the next one arrives.
                if (next < state.getItemCount() && isGroupStart(next) && child.getBottom() < top + groupHeight) {
                    top = child.getBottom() - groupHeight;
                }
                drawHeader(c, header, left, top);
            } else if (isGroupStart(position)) {
                View header = headerView(position, parent);
                if (header != null) {
                    drawHeader(c, header, left, child.getTop() - groupHeight);
                }
            }
        }
    }

    public static class Builder {
        private final SectionCallbacks.GroupProvider provider;
        private boolean sticky;
        private boolean cacheEnable;
        /**
         * Left at 0, no gap is reserved and headers have no height.
         */
        private int groupHeight;

        private Builder(SectionCallbacks.GroupProvider provider) {
            this.provider = provider;
        }

        public static Builder init(SectionCallbacks.GroupProvider provider) {
            return new Builder(provider);
        }

        /**
         * Same as init.
         */
        public static Builder create(SectionCallbacks.GroupProvider provider) {
            return init(provider);
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setCacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        /**
         * Header height in pixels.
         */
        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        /**
         * The values are copied, so later changes to the builder leave the decoration as it is.
         */
        public SectionDecoration build() {
            return new SectionDecoration(this);
        }
    }
}
