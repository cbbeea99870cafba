/*
 * Shows an array of strings as a list, one text row per element, reusing each row's single
 * TextView through a holder stored in the row's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

public class PopItemAdapter extends BaseAdapter {
    Context context;
    String[] items;

    /**
     * The array is kept by reference and must not be null, because getCount reads its length.
     */
    public PopItemAdapter(Context context, String[] data) {
        super();
        this.context = context;
        items = data;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopItemViewHolder holder;
        if (convertView == null) {
            holder = new PopItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.edit_popitem, null);
            holder.label = (TextView) convertView.findViewById(R.id.shop_mounth);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its label, so only the text is replaced.
            holder = (PopItemViewHolder) convertView.getTag();
        }
        holder.label.setText(items[position]);
        return convertView;
    }


    class PopItemViewHolder {
        TextView label;
    }

}
