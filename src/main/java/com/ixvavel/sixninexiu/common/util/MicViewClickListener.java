package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Captures the views, lists and adapter at construction. On every click it hands all of them, plus
 * the clicked view, to PkDialogHelper.access$13900. The lists are held by reference, so changes
 * made elsewhere are seen at click time.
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

    @Override
    public final void onClick(View v) {
        PkDialogHelper.access$13900(
            rootView,
            nameView,
            context,
            countView,
            items,
            selectedItems,
            actionView,
            listAdapter,
            v
        );
    }
}
