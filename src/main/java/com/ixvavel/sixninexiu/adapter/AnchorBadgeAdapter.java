/*
 * Shows a list of badge entries, each row inflated from the anchor badge layout and bound by a
 * BadgeContentViewHolder. The adapter only supplies the layout, holder and binding hooks to
 * BaseRecyclerAdapter, whose items list holds the data.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.holder.BadgeContentViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

public class AnchorBadgeAdapter extends BaseRecyclerAdapter<PersonalInfoBean.BadgeListBean> {
    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_anchor;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new BadgeContentViewHolder(view);
    }

    /**
     * The holder gets the whole list plus the position and picks its own entry.
     */
    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        ((BadgeContentViewHolder) viewHolder).bindBadge(items, position);
    }
}
