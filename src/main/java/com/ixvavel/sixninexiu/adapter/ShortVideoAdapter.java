/*
 * Lists short videos with a single row layout, binding each VideoViewHolder with the whole items
 * list and its position so the holder picks its own entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.VideoViewHolder;

public class ShortVideoAdapter extends BaseRecyclerAdapter<VideoRoomBean.VideoInfo> {

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new VideoViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        ((VideoViewHolder)holder).bind(items, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_short_video_item;
    }

}
