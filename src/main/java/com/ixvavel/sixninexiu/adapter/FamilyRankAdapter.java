/*
 * Renders a family ranking list with a single layout, handing the inherited items list and the
 * position to each FamilyRankHolder, which picks its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.FamilyRankHolder;

public class FamilyRankAdapter extends BaseRecyclerAdapter<Family> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_family_rank;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new FamilyRankHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        // The cast holds because createViewHolder only ever returns FamilyRankHolder.
        FamilyRankHolder familyRankHolder= (FamilyRankHolder) holder;
        familyRankHolder.bind(items,position);
    }
}
