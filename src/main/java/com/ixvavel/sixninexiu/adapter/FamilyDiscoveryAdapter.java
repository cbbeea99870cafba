/*
 * Shows a family discovery list in which position 0 is a banner holding advertisements and a
 * family-hall entry, and every later position is one family from the inherited items list. The
 * view type chosen by position decides both the layout and the holder class, and bindViewHolder
 * dispatches on the holder's type.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.FamilyHallBannerHolder;
import com.ixvavel.sixninexiu.holder.FamilyInfoHolder;

import java.util.List;

public class FamilyDiscoveryAdapter extends BaseRecyclerAdapter<FamilyHallInfo> {

    private List<AdvertiseInfo> advertises;
    private FamilyHallInfo familyHall;
    private boolean showFamilyHall;

    private final int viewTypeAd = 1;
    private final int viewTypeItem = 2;

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == viewTypeAd) {
            return R.layout.item_for_discovery_family_ad;
        }
        return R.layout.item_for_discovery_family_item;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        if (viewType == viewTypeAd) {
            return new FamilyHallBannerHolder(view);
        }
        return new FamilyInfoHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        // The banner occupies position 0, so family rows pass position - 1 to index items: row 1
        // reads items[0].
        if (holder instanceof FamilyHallBannerHolder) {
            ((FamilyHallBannerHolder) holder).bindData(advertises, familyHall, showFamilyHall);
        } else if (holder instanceof FamilyInfoHolder) {
            ((FamilyInfoHolder) holder).bind(items, position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeAd;
        }
        return viewTypeItem;

    }

    @Override
    public int getItemCount() {
        // With neither list set, nothing is shown, and with only ads the banner alone is shown.
        // Otherwise the count is items plus the banner, even when advertises is still null.
        if (advertises == null && items == null) {
            return 0;
        }
        if (advertises != null && items == null) {
            return 1;
        }
        return items.size() + 1;
    }


    /**
     * Only stores the banner data and calls no notify method, so the new values appear the next
     * time position 0 is bound.
     */
    public void setData(List<AdvertiseInfo> advertises, FamilyHallInfo familyHall, boolean showFamilyHall) {
        this.advertises = advertises;
        this.familyHall = familyHall;
        this.showFamilyHall = showFamilyHall;
    }
}
