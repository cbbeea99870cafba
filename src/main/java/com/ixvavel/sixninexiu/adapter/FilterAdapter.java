/*
 * Shows a row of filter choices, each with an icon and a name, and marks one as selected.
 * selectedPosition decides which row gets the highlight colour, bold text and check icon.
 * setSelectedPosition only stores the value, so the caller must notify the adapter to redraw.
 * Clicks go to one shared listener, which finds the tapped position in the view's tag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FilterItem;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Shared by all rows. The tapped position is read from the view tag set in onBindViewHolder.
     */
    private View.OnClickListener itemClickListener;

    private List<FilterItem> filters;

    private Context context;

    /**
     * Defaults to the first item.
     */
    private int selectedPosition = 0;

    /**
     * Accepts a raw List that is treated as FilterItem. Any other element type fails with
     * ClassCastException on bind.
     */
    public FilterAdapter(List filters, Context context) {
        this.filters = filters;
        this.context = context;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterItem = (FilterViewHolder) holder;
        FilterItem item = filters.get(position);
        filterItem.filterName.setText(item.name);
        BitmapLoader.loadResourceImage(context, item.drawableID, filterItem.filterIcon);
        filterItem.selectedIcon.setVisibility(View.GONE);
        // The selected state also drives any state-based drawable on the row, alongside the colour
        // and icon set below.
        filterItem.itemView.setSelected(selectedPosition == position);
        if (selectedPosition == position) {
            filterItem.filterName.setTextColor(context.getResources().getColor(R.color.mb_live_sounds_red));
            filterItem.selectedIcon.setVisibility(View.VISIBLE);
            filterItem.filterName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//粗体
        } else {
            filterItem.filterName.setTextColor(context.getResources().getColor(R.color.livehall_tab_text_unselected));
            filterItem.selectedIcon.setVisibility(View.GONE);
            filterItem.filterName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Without a listener, rows get no tag and no click handler. A listener set after binding
        // takes effect only when rows are rebound.
        if (itemClickListener != null) {
            filterItem.itemView.setTag(position);
            filterItem.itemView.setOnClickListener(itemClickListener);
            filterItem.itemView.setSelected(selectedPosition == position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.st_filter_item,null);
        return new FilterViewHolder(view);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView filterIcon;
        TextView filterName;
        ImageView selectedIcon;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.filterIcon = itemView.findViewById(R.id.filter_icon);
            this.filterName = itemView.findViewById(R.id.filter_name);
            this.selectedIcon = itemView.findViewById(R.id.filter_selected);
        }
    }
}
