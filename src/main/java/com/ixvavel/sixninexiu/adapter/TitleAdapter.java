/*
 * Renders a row of titles. Each holder gets the whole list, its own position and the selected
 * index, so it can style the chosen title itself.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DynamicTwoTitleBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.DynamicTitleViewHolder;

public class TitleAdapter extends BaseRecyclerAdapter<DynamicTwoTitleBean> {

    /**
     * Stays 0 until setSelectedIndex is called.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_for_discovery_lable;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new DynamicTitleViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
       ((DynamicTitleViewHolder)holder).bindTitle(items, position, selectedIndex);
    }

    /**
     * Stores the index and refreshes every row, so the old and new selections both redraw.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }


}
