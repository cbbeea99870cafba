package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.holder.BadgeIconViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

/**
 * The row count is fixed by the constructor and ignores the size of items. bindBadgeIcon
 * receives the whole list and the position.
 */
public class BadgeAdapter2 extends BaseRecyclerAdapter<PersonalInfoBean.BadgeListBean> {

    private int count = 0;

    public BadgeAdapter2(int count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new BadgeIconViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        ((BadgeIconViewHolder) viewHolder).bindBadgeIcon(items, position);
    }
}
