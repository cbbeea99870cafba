package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Captures the views, lists and adapter at construction; see onClick. The lists are held by
 * reference, so changes made elsewhere are seen at click time.
 */
public final class MicViewClickListener implements View.OnClickListener {
    public final View rootView;
    public final TextView nameView;
    public final Context context;
    public final TextView countView;
    public final ArrayList items;
    public final ArrayList selectedItems;
    public final View actionView;
    public final BaseAdapter listAdapter;

    public MicViewClickListener(
        View rootView,
        TextView nameView,
        Context context,
        TextView countView,
        ArrayList items,
        ArrayList selectedItems,
        View actionView,
        BaseAdapter listAdapter
    ) {
        this.rootView = rootView;
        this.nameView = nameView;
        this.context = context;
        this.countView = countView;
        this.items = items;
        this.selectedItems = selectedItems;
        this.actionView = actionView;
        this.listAdapter = listAdapter;
    }

    /**
     * Multi-select of a list row: the clicked view's tag is the item; it is added to or removed
     * from selectedItems, the count view shows how many are selected, the action view is enabled
     * only with a selection, and the list is redrawn. Nothing in the app builds this listener at
     * present; the dialog it served selects inline.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onClick(View v) {
        Object item = v != null ? v.getTag() : null;
        if (item == null || items == null || selectedItems == null || !items.contains(item)) {
            return;
        }
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        if (countView != null) {
            countView.setText(String.valueOf(selectedItems.size()));
        }
        if (actionView != null) {
            actionView.setEnabled(!selectedItems.isEmpty());
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
