package com.ixvavel.sixninexiu.lib.view.sticklistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose rows fall into sections; each section gets a header view. */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Rows with the same id share one section header. */
    long getHeaderId(int position);
}
