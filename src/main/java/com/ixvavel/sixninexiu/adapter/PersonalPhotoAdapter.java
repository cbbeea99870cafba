/*
 * Shows a photo wall of image strings in a single layout, giving each holder the full list, its
 * position and the selected position. Changing the selection redraws every row so holders can
 * update how selection is shown.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.PhotoWallHolder;

public class PersonalPhotoAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Starts at 0, so the first photo counts as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new PhotoWallHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        ((PhotoWallHolder)holder).bind(items, position, selectedPosition);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_for_personal_photo;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
