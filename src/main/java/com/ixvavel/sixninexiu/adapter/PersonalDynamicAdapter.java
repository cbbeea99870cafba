/*
 * Shows labels, one VideoLabelHolder per label, but never more than the first three. For example,
 * five labels yield three rows, and null items yield none.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.VideoLabelHolder;

public class PersonalDynamicAdapter extends BaseRecyclerAdapter<LabelBean> {
    @Override
    public int getItemCount() {
        return items == null ? 0 : (items.size()>3 ? 3 : items.size());
    }


    @Override
    public BaseViewHolder2 createViewHolder( View view,  int viewType) {
        return new VideoLabelHolder(view);
    }

    @Override
    public void bindHolder( BaseViewHolder2 h,  int position) {
        //标签
        ((VideoLabelHolder) h).bind(items, position );
    }


    @Override
    protected int getLayoutId(int type ) {
        return R.layout.layout_personal_dynamic;
    }
}
