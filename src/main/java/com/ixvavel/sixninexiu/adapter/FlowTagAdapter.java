/*
 * Feeds a FlowTagLayout with one text tag view per item, from a list the adapter owns. replaceAll
 * and addAll change that list and redraw through notifyDataSetChanged, while isSelected reports no
 * tag as selected.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.lib.view.FlowTagLayout.SelectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public class FlowTagAdapter<T> extends BaseAdapter implements SelectionChecker {

    private final Context context;
    private final List<T> items;

    public FlowTagAdapter(Context context) {
        super();
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * The tags carry no selection, so none starts selected.
     */
    @Override
    public boolean isSelected(int position) {
        return false;
    }

    /**
     * Unlike replaceAll, this empties the list without notifying, so the shown tags stay until the
     * next refresh.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Clearing first and then calling addAll gives a single refresh, made by addAll.
     */
    public void replaceAll(List<T> elem) {
        items.clear();
        addAll(elem);
    }

    public void addAll(List<T> elem) {
        items.addAll(elem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh tag view is inflated on every call and convertView is ignored, so no view state
        // carries over between tags.
        View convertViews = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView textView = (TextView) convertViews.findViewById(R.id.tv_tag);

        T t = items.get(position);
        // Only String items get text; an item of any other type keeps the layout's own text.
        if (t instanceof String) {
            textView.setText((String) t);
        }
        return convertViews;
    }
}
