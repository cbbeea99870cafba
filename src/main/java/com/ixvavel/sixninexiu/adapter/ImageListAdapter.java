/*
 * Shows at most six image strings from the inherited items list. Each is bound by a
 * TagImageViewHolder, and every view type uses the same upload-image layout.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.TagImageViewHolder;

public class ImageListAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        // Caps the count at six, so a list of 8 strings shows 6 and the last two are never bound.
        if (items.size() > 6) {
            return 6;
        }
        return items.size();
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new TagImageViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        TagImageViewHolder tagImageViewHolder = (TagImageViewHolder) holder;

        // The holder receives the whole list plus its position and picks its own entry.
        tagImageViewHolder.bind(items, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_edit_upload_image;
    }
}
