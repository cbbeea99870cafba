/*
 * A RecyclerView holder for one image item. It keeps the root item view and the ImageView found by
 * id once, at creation.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;

public class SpiritViewHolder extends RecyclerView.ViewHolder {
    public ImageView spiritImage;
    View rootView = null;
    public SpiritViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        spiritImage = (ImageView) itemView.findViewById(R.id.iv_item_spirit);
    }
}
