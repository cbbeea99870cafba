/*
 * Represents one row of a multi-layout list: getItemType returns currentType, picked from the
 * TYPE_ constants, and the other fields carry that row's payload.
 */
package com.ixvavel.sixninexiu.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 首页数据多布局
 */
class HomeInfo : MultiItemEntity{
    /**
     * Values 0 to 10 are distinct, so each maps to its own layout, and a new type needs an unused
     * value.
     */
    companion object{
        const val TYPE_TITLE = 0  // title
        const val TYPE_EXCEL_RECOMMEND = 1  // Excel 横向recyclerview
        const val TYPE_ANCHOR = 2  // anchor 主播信息
        const val TYPE_LABEL = 3 // 标签
        const val TYPE_BANNER = 4 // banner横幅
        const val TYPE_RECOMMEND = 5 // 推荐
        const val TYPE_NEW = 6 // 新人
        const val TYPE_HOT = 7 // 人气
        const val TYPE_TEAMPK = 8 // 热战
        const val TYPE_ANCHOR_BANNER = 9 // 流行主播推荐
        const val TYPE_SPECIAL_CHANNEL = 10 // 特色频道
    }

    var dealWithType = -1
    var currentType = TYPE_TITLE
    var titleInfo: HomeTitleInfo? = null
    var anchorExcelRecommend: List<AnchorInfo>? = null
    var anchorInfo: AnchorInfo? = null
    var labelInfo: List<HomeTagInfo.DataBean>? = null
    var bannerInfo: List<AdvertiseInfo>? = null
    var index: Int = 0
    var anchorBannerInfo: MutableList<AnchorInfo> = ArrayList()

    /**
     * Sets anchorInfo and index together; addAnchorBannerInfoByIndex also writes index, so the
     * later call's index wins.
     */
    fun addAnchorInfoByIndex(anchorInfo: AnchorInfo?, index: Int) {
        this.anchorInfo = anchorInfo
        this.index = index
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
     */
    fun addAnchorBannerInfoByIndex(anchorBannerInfo: MutableList<AnchorInfo>, index: Int) {
        this.anchorBannerInfo = anchorBannerInfo
        this.index = index
    }

    override fun getItemType(): Int {
        return currentType
    }
}
