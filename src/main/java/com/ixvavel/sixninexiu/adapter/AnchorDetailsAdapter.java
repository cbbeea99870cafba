/*
 * Shows up to six image urls from a string list as RatioImageViewHolder rows, with layout, holder
 * and binding supplied as hooks to BaseRecyclerAdapter.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.RatioImageViewHolder;

public class AnchorDetailsAdapter extends BaseRecyclerAdapter<String> {

    // Shows at most six items
    @Override
    public int getItemCount() {
        // A null list yields no rows; with nine urls only positions 0 to 5 are bound and the rest
        // are dropped.
        if (items == null) return 0;
        return items.size() > 6 ? 6 : items.size();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_details_anchor;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new RatioImageViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        ((RatioImageViewHolder) viewHolder).bindImage(items, position);
    }
}
