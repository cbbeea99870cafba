/*
 * Groups two lists that are read together, anchors and banners; both stay null unless parsing, the
 * constructor or the setters fill them.
 */
package com.ixvavel.sixninexiu.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a single room type: its anchors and the adverts shown between them.
 */
public class BaseSingleTypeResultInfo implements Serializable {
    private ArrayList<AnchorInfo> anchorList;
    private ArrayList<AdvertiseInfo> bannerList;

    public BaseSingleTypeResultInfo() {
    }

    /**
     * Stores the given lists by reference, so later changes to those lists show through this
     * object.
     */
    public BaseSingleTypeResultInfo(ArrayList<AnchorInfo> anchorList, ArrayList<AdvertiseInfo> bannerList) {
        this.anchorList = anchorList;
        this.bannerList = bannerList;
    }

    public ArrayList<AnchorInfo> getAnchorList() { return anchorList; }
    public void setAnchorList(ArrayList<AnchorInfo> anchorList) { this.anchorList = anchorList; }
    public ArrayList<AdvertiseInfo> getBannerList() { return bannerList; }
    public void setBannerList(ArrayList<AdvertiseInfo> bannerList) { this.bannerList = bannerList; }
}
