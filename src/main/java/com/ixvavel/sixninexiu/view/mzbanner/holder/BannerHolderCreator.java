package com.ixvavel.sixninexiu.view.mzbanner.holder;

/**
 * Makes a new BannerHolder for each page; implementers write createHolder or createViewHolder.
 */
public interface BannerHolderCreator<VH extends BannerHolder> {

    default VH createHolder() {
        return createViewHolder();
    }

    default VH createViewHolder() {
        return null;
    }
}
