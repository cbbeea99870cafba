/*
 * Shows up to six head image entries from a string list, each bound by a HeadViewHolder, with
 * layout, holder and binding hooks supplied to BaseRecyclerAdapter.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.HeadViewHolder;

public class MemberDetailsAdapter extends BaseRecyclerAdapter<String> {
    // Shows at most six items
    @Override
    public int getItemCount() {
        // Null gives zero rows; a list of two shows two, a list of ten shows six.
        if (items == null) return 0;
        return items.size() > 6 ? 6 : items.size();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_details_member;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new HeadViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        ((HeadViewHolder) viewHolder).bindHead(items, position);
    }
}
