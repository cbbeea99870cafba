/*
 * Shows the badge list of a personal-info screen with one layout per badge; each BadgeViewHolder
 * reads its own entry from the inherited items list by position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.holder.BadgeViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

/**
 * 个人信息——>勋章栏目
 */

public class PersonalBadgeAdapter extends BaseRecyclerAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_user;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new BadgeViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        // The cast holds because createViewHolder only creates BadgeViewHolder instances.
        BadgeViewHolder badgeViewHolder= (BadgeViewHolder) holder;
        badgeViewHolder.bindBadgeContent(items,position);
    }
}
