/*
 * Shows treasures in a ListView, each row with a name and a circular preview image from a
 * TreasuresBean. getView stores the current row's holder in a shared field, and bindTreasure
 * writes into that field. The two therefore run back to back for the same row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FindCanGetTreasureInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class TreasureAdapter extends BaseAdapter {

    /**
     * The empty default is replaced by the constructor argument, which may be null; getCount
     * treats null as empty.
     */
    private List<FindCanGetTreasureInfo.TreasuresBean> treasures = new ArrayList<>();
    private Context context;

    /**
     * Holder of the row being bound. getView sets it just before bindTreasure reads it.
     */
    private TreasureViewHolder holder;

    public TreasureAdapter(List<FindCanGetTreasureInfo.TreasuresBean> treasures, Context context) {
        this.treasures = treasures;
        this.context = context;
    }

    @Override
    public int getCount() {
        return treasures != null ? treasures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return treasures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the application-wide AppGlobals.context rather than the context passed
            // to the constructor.
            convertView = View.inflate(AppGlobals.context, R.layout.adapter_phiz_adapter_item, null);
            holder = new TreasureViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TreasureViewHolder) convertView.getTag();
        }
        bindTreasure(position);
        return convertView;
    }

    private void bindTreasure(int position) {
        FindCanGetTreasureInfo.TreasuresBean p;
        // A position past the end binds an empty bean instead of throwing.
        if (position < treasures.size()) {
            p = treasures.get(position);
        } else {
            p = new FindCanGetTreasureInfo.TreasuresBean();
        }
        LogUtil2.debugWithTag("MoreVioiceBaseAdapter----", p.toString());
        // The name is joined with an empty string first, so a null name becomes the text "null"
        // before it is formatted.
        holder.nameText.setText(CommonUtils.formatLargeNumberString("" + p.getName()));
        // Loads the preview URL as a circular image into the row icon.
        GlideImageLoader.loadCircleImage(context, p.getPreviewUrl(), holder.icon);
    }

    /**
     * Caches a row's icon and name views.
     */
    private class TreasureViewHolder {
        public ImageView icon;
        public TextView nameText;
        TreasureViewHolder(View convertView) {

            icon = convertView.findViewById(R.id.iv_child);
            nameText = convertView.findViewById(R.id.tv_child);
        }
    }
}
