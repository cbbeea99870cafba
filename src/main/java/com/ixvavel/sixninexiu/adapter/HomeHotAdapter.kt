package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.HomeInfo
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.view.HomeHotAnchorItemView

/**
 * The live hall's hot list: anchor cards two to a row (HomeInfo.TYPE_ANCHOR) and section titles.
 * A card tap reports the anchor with its place in the list (from 1) and opens its room, every bound card is reported
 * for exposure statistics, and a title tap opens its category (or the short video list for the
 * recommend-videos title).
 *
 * @param hallTagId the hall tab the list belongs to (-1 for the main hot list)
 */
class HomeHotAdapter(private val hallTagId: Int?, private val tabName: String?) :
    BaseMultiItemQuickAdapter<HomeInfo, BaseViewHolder>(null) {

    private var onAnchorClick: ((AnchorInfo, Int) -> Unit)? = null
    private var onAnchorExposure: ((AnchorInfo?) -> Unit)? = null
    private var onMoreClick: ((Int) -> Unit)? = null
    private var onShortVideoEntryClick: (() -> Unit)? = null
    private var imageHeight = 0

    init {
        addItemType(HomeInfo.TYPE_ANCHOR, R.layout.adapter_anchor_home_item)
        addItemType(HomeInfo.TYPE_TITLE, R.layout.item_nearby_hot_title)
    }

    fun setOnAnchorClick(listener: (AnchorInfo, Int) -> Unit) {
        onAnchorClick = listener
    }

    fun setOnAnchorExposure(listener: (AnchorInfo?) -> Unit) {
        onAnchorExposure = listener
    }

    fun setOnMoreClick(listener: (Int) -> Unit) {
        onMoreClick = listener
    }

    fun setOnShortVideoEntryClick(listener: () -> Unit) {
        onShortVideoEntryClick = listener
    }

    /** The anchors of the list in screen order: the rooms a card tap swipes through. */
    fun getDataList(): ArrayList<AnchorInfo> = data.mapNotNullTo(ArrayList()) { it.anchorInfo }

    /** Card image height for the current screen width (square cards, two to a row); 0 until bound. */
    fun refreshLayoutConfig() {
        imageHeight = recyclerView?.let { it.width / 2 } ?: 0
    }

    override fun convert(helper: BaseViewHolder?, item: HomeInfo?) {
        helper ?: return
        item ?: return
        when (item.getItemType()) {
            HomeInfo.TYPE_ANCHOR -> {
                if (imageHeight == 0) refreshLayoutConfig()
                val position = helper.layoutPosition - headerLayoutCount
                helper.getView<HomeHotAnchorItemView>(R.id.itemLeft)
                    ?.bindData(item.anchorInfo, item.index, imageHeight) { anchor ->
                        onAnchorClick?.invoke(anchor, position + 1)
                        if (!AppUtils.isFastDoubleClick() && RoomUtils.handleActivity(mContext as? Activity)) {
                            RoomUtils.setAnchorList(getDataList())
                            RoomUtils.selectIndex = RoomUtils.anchorList.indexOf(anchor)
                            CommonUtils.openAnchor(mContext, anchor)
                        }
                    }
                onAnchorExposure?.invoke(item.anchorInfo)
            }
            else -> bindTitle(helper.itemView as? ViewGroup, item)
        }
    }

    private fun bindTitle(row: ViewGroup?, item: HomeInfo) {
        row ?: return
        val title = row.getChildAt(0) as? TextView ?: TextView(row.context).also {
            val pad = (12 * row.resources.displayMetrics.density).toInt()
            it.setPadding(pad, pad, pad, pad / 2)
            it.textSize = 16f
            it.setTextColor(Color.parseColor("#333333"))
            row.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        val info = item.titleInfo
        row.visibility = if (info?.show == false) View.GONE else View.VISIBLE
        title.text = info?.name ?: tabName ?: ""
        row.setOnClickListener {
            if (info?.isExcelRecommend == true) onShortVideoEntryClick?.invoke()
            else if (info?.arrowShow != false) onMoreClick?.invoke(item.dealWithType)
        }
    }
}
