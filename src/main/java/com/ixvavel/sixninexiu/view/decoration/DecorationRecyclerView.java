/*
 * Ties item decorations to the adapter's data: every kind of change, whether a full change, a
 * range update, an insert, a removal or a move, asks for decoration offsets again, so header gaps
 * follow the items.
 */
package com.ixvavel.sixninexiu.view.decoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose item decorations (group headers that depend on the data) are laid out
 * again whenever its adapter's data changes.
 */
public class DecorationRecyclerView extends RecyclerView {

    private Adapter<?> observed;
    /**
     * One observer, kept across adapters and registered on one adapter at a time.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidateItemDecorations();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            invalidateItemDecorations();
        }
    };

    public DecorationRecyclerView(Context context) {
        super(context);
    }

    public DecorationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Detaches from the old adapter first, so changes there stop touching this list; a null
        // adapter just detaches.
        if (observed != null) {
            observed.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        observed = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
    }
}
