/*
 * Adds no behaviour; the adapter and head view go unchanged to view.touch.ItemTouchCallback.
 */
package com.ixvavel.sixninexiu.view.drag;

import android.view.View;

import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;

/**
 * The photo grid's drag-to-reorder callback (see view.touch.ItemTouchCallback).
 */
public class ItemTouchCallback extends com.ixvavel.sixninexiu.view.touch.ItemTouchCallback {

    public ItemTouchCallback(BaseRecyclerAdapter<?> adapter, View headView) {
        super(adapter, headView);
    }
}
