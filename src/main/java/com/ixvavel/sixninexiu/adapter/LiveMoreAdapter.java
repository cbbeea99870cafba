/*
 * Binds a list of LiveMoreBean entries in the layout_mblive_show_more row layout. View creation,
 * binding and layout choice are delegated to BaseRecyclerAdapter's hooks.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.LiveMoreViewHolder;

public class LiveMoreAdapter extends BaseRecyclerAdapter<LiveMoreBean> {




    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new LiveMoreViewHolder(view);
    }

    /**
     * The cast relies on createViewHolder producing only LiveMoreViewHolder. The holder gets the
     * whole list plus the position and picks its own entry.
     */
    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
         LiveMoreViewHolder baseViewHolder = (LiveMoreViewHolder) holder;
        baseViewHolder.bindMoreItem(items,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_mblive_show_more;
    }
}
