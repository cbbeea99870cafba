/*
 * Shows a ranking with one top row built from the anchors list, followed by one list row per entry
 * of the base adapter's items. setData supplies the top-row anchors and the rank type that both
 * row kinds receive when bound. List rows are shifted by one, so position 1 shows the first item.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.RankViewHolder;
import com.ixvavel.sixninexiu.holder.RankViewHolder2;

import java.util.List;

public class RankingAdapter extends BaseRecyclerAdapter<AnchorBean> {

    private List<AnchorBean> anchors;
    private final int TYPE_TOP = 3;
    private final int TYPE_LIST = 4;
    private int rankType;

    /**
     * Counts the top row plus every item. Both lists null gives 0, anchors only gives 1, and five
     * items give 6 rows whether or not anchors is set. With anchors null, the top row is still
     * counted and is bound with null.
     */
    @Override
    public int getItemCount() {
        if (anchors == null && items == null) return 0;

        if (anchors != null && items == null) return 1;

        int count = (items == null ? 0 : items.size());
        return 1+count;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if (viewType == TYPE_TOP) {
            return new RankViewHolder2(view);
        } else {
            return new RankViewHolder(view);
        }
    }

    /**
     * Subtracting one maps list rows back to item indices; for example, position 3 binds the item
     * at index 2.
     */
    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        if (holder instanceof RankViewHolder2) {
            ((RankViewHolder2)holder).bind(anchors, rankType);
        } else if (holder instanceof RankViewHolder){
            ((RankViewHolder)holder).bindRank(items, rankType, position - 1);
        }
    }

    public List<AnchorBean> getAnchors() {
        return anchors;
    }

    /**
     * Stores the anchors and rank type without refreshing, so a notify call is needed afterwards
     * for the change to appear.
     */
    public void setData(List<AnchorBean> anchors, int rankType) {
        this.anchors = anchors;
        this.rankType = rankType;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_LIST;
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == TYPE_TOP) {
            return R.layout.item_for_discovery_ranking_top;
        } else {
            return R.layout.item_for_discovery_ranking_list;
        }
    }
}
