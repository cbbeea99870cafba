/*
 * Lists task badges with a header row at position 0 and a badge row at every later position,
 * choosing the layout and holder by that view type. Both holder kinds receive the whole items list
 * and the adapter position, so each holder decides which entry to show. Badge rows also receive
 * the highlighted flag.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.TaskBadgeHeadViewHolder;
import com.ixvavel.sixninexiu.holder.TaskBadgeViewHolder;

public class BadgeAdapter extends BaseRecyclerAdapter<TaskBadge> {

    private final int TYPE_TOP = 1;
    private final int TYPE_ITEM = 2;
    /**
     * Read each time a badge row binds. setHighlighted does not refresh, so rows already on screen
     * keep the old value until they are rebound.
     */
    private boolean highlighted;

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if (viewType == TYPE_TOP) {
            return new TaskBadgeHeadViewHolder(view);
        }
        return new TaskBadgeViewHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        if (holder instanceof TaskBadgeHeadViewHolder) {
            ((TaskBadgeHeadViewHolder) holder).bindTaskBadgeHead(items, position);
        } else if (holder instanceof TaskBadgeViewHolder){
            ((TaskBadgeViewHolder) holder).bindTaskBadge(items, position, highlighted);
        }
    }

    public void setHighlighted(boolean isHighlighted) {
        this.highlighted = isHighlighted;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a badge row.
        return position == 0 ? TYPE_TOP : TYPE_ITEM;
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == TYPE_TOP) {
            return R.layout.item_for_personal_badge_top;
        }
        return R.layout.item_for_personal_badge_item;
    }
}
