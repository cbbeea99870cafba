/*
 * Lists games below a single banner row. Position 0 is always the advertisement banner, and each
 * later position p shows the game at items index p - 1. The count reserves that slot: 0 when both
 * lists are null, 1 when only the ads are set, otherwise items.size() + 1.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.holder.BannerViewHolder2;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.GameViewHolder;

import java.util.List;

public class GameDiscoveryAdapter extends BaseRecyclerAdapter<Version> {

    private final int typeAd = 1;
    private final int typeItem = 2;
    private List<AdvertiseInfo> advertises;

    @Override
    protected int getLayoutId(int type) {
        if (type == typeAd) {
            return R.layout.item_for_discovery_game_ad;
        } else {
            return R.layout.item_for_discovery_game_item;
        }
    }

    @Override
    public int getItemCount() {
        // An empty but non-null items list still gives one row, the banner.
        if (advertises == null && items == null) {
            return 0;
        } else if (advertises != null && items == null) {
            return 1;
        }
        return items.size() + 1;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if (viewType == typeAd) {
            return new BannerViewHolder2(view);
        }
        return new GameViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        // The holder class was chosen in createViewHolder from the view type, so this check routes
        // binding. For example, position 3 binds items index 2.
        if (viewHolder instanceof BannerViewHolder2) {
            ((BannerViewHolder2) viewHolder).bindBanners(advertises);
        } else if (viewHolder instanceof GameViewHolder) {
            ((GameViewHolder) viewHolder).bindGame(items, position - 1);
        }
    }

    /**
     * Only stores the list and does not notify, so the banner shows it at its next bind.
     */
    public void setAdvertises(List<AdvertiseInfo> advertises) {
        this.advertises = advertises;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeAd;
        }
        return typeItem;
    }
}
