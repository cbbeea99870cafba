/*
 * Shows live room background images, one LiveRoomBgImageBean list entry per row in a single
 * layout. BgImageHolder binds each row from the shared items list and its position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveRoomBgImageBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.BgImageHolder;

public class LiveRoomBgAdapter extends BaseRecyclerAdapter<LiveRoomBgImageBean.DataBean.ListBean> {

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new BgImageHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        BgImageHolder holder = (BgImageHolder)viewHolder;
        holder.bind(items,position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_mblive_room_bg;
    }
}
