/*
 * Feeds a grid of icon-and-label cells, one per entry of the icons list, with labels matched by
 * index. Each cell's ScaleLinearLayout gets the single listener set through
 * setOnItemClickListener. Each cell also carries its icon resource id as a tag under
 * R.id.tag_live_more, so the shared listener can tell cells apart. Cell views are reused through a
 * holder kept in the view tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.view.ScaleLinearLayout;

import java.util.List;

public class MoreGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Drawable resource ids. This list's size sets the cell count, so labels needs at least as
     * many entries or getView throws for the missing index.
     */
    private List<Integer> icons;
    private List<String> labels;
    private ScaleLinearLayout.OnLayoutClickListener onItemClickListener;

    private static class GridItemViewHolder{
        public TextView textView;
        public ImageView iconView;
        public ScaleLinearLayout itemLayout;
    }

    public MoreGridAdapter(Context context, List<Integer> icons, List<String> labels) {
        this.context = context;
        this.icons = icons;
        this.labels = labels;
    }

    /**
     * Only cells bound after this call get the new listener, because getView attaches it during
     * each bind.
     */
    public void setOnItemClickListener(ScaleLinearLayout.OnLayoutClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; the icon id tag on each cell is what identifies it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.live_room_more_griditem, null);
            holder = new GridItemViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.more_item);
            holder.iconView = convertView.findViewById(R.id.more_icon);
            holder.textView = convertView.findViewById(R.id.more_text);
            convertView.setTag(holder);
        } else {
            holder = (GridItemViewHolder) convertView.getTag();
        }
        // The icon id is retagged on each bind so a recycled cell reports the icon it shows now.
        holder.itemLayout.setTag(R.id.tag_live_more, icons.get(position));
        holder.itemLayout.setOnLayoutClickListener(onItemClickListener);
        holder.iconView.setImageResource(icons.get(position));
        holder.textView.setText(labels.get(position));
        return convertView;
    }
}
