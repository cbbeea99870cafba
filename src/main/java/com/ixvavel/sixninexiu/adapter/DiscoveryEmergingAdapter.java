/*
 * Builds a list whose row 0 is an ad banner and whose later rows are anchors, with anchor indexes
 * shifted down by one. getItemViewType picks the row kind from the position, and getLayoutId and
 * onCreateViewHolder pick the layout and holder for that kind. bindViewHolder then hands the
 * banner the whole adList, or hands an anchor holder the items list with the shifted index.
 * setAdList only stores the list.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.holder.AnchorItemHolder;
import com.ixvavel.sixninexiu.holder.BannerViewHolder;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

import java.util.List;

/**
 * 新锐Adapter
 */
public class DiscoveryEmergingAdapter extends BaseRecyclerAdapter<AnchorInfo> {

    /**
     * The two view-type codes only need to differ from each other; they route both the layout
     * choice and the holder creation.
     */
    private final int viewTypeAd = 1;
    private final int viewTypeItem = 2;

    private List<AdvertiseInfo> adList;

    public void setAdList(List<AdvertiseInfo> adList) {
        this.adList = adList;
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == viewTypeAd) {
            return R.layout.item_for_discovery_emerging_ad;
        }
        return R.layout.item_for_discovery_emerging_item;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(View itemView, int viewType) {
        if (viewType == viewTypeAd) {
            return new BannerViewHolder(itemView);
        }
        return new AnchorItemHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the banner even when adList is null, matching the extra slot counted in
        // getItemCount.
        return position == 0 ? viewTypeAd : viewTypeItem;
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        // Row 3 binds items index 2, because the banner takes row 0.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindBanner(adList);
        } else if (holder instanceof AnchorItemHolder) {
            ((AnchorItemHolder) holder).bind(items, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // Ads alone give just the banner row. Once items is set, one slot is counted for the
        // banner even if adList is null, so 5 anchors give 6 rows.
        if (adList == null && items == null) {
            return 0;
        } else if (adList != null && items == null) {
            return 1;
        } else {
            return items.size()+1;
        }
    }

}
