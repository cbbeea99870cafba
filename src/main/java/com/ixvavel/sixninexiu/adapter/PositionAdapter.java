/*
 * Shows a list of name strings in a ListView, one TextView per row. Rows are reused through a
 * holder kept as the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.ArrayList;

public class PositionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;

    public PositionAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Reads the list size directly, so names must not be null.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; the row text comes from names inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder;
        String titleName = names.get(position);
        // A new row inflates the layout and caches its TextView; a recycled row takes the holder
        // back from its tag.
        if (null == convertView) {
            holder = new PositionViewHolder();
            convertView = View.inflate(context, R.layout.ns_position_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        holder.nameText.setText(titleName);
        return convertView;
    }

    class PositionViewHolder {
        TextView nameText;
    }
}
