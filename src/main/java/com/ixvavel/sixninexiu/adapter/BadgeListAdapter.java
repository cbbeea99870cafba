/*
 * Shows a personal badge list as RecyclerView cards, capped at the first three badges. Every card
 * uses the same layout and a BadgeIconViewHolder, which receives the whole list plus the position
 * to bind.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.holder.BadgeIconViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

public class BadgeListAdapter extends BaseRecyclerAdapter<PersonalInfoBean.BadgeListBean> {

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_personal_badge_card;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(View itemView, int viewType) {
        return new BadgeIconViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        ((BadgeIconViewHolder)holder).bindBadgeIcon(items, position);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        // Null items give 0 rows, and a longer list is cut to three, so 5 badges give 3 cards.
        return items.size() > 3 ? 3 : items.size();
    }
}
