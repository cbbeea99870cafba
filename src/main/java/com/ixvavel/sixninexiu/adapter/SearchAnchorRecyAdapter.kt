/*
 * Lists anchors from a search as rows of HomeHotAnchorItemView. Tapping an anchor logs a hot or
 * search event and copies the whole sourceList into anchorList. It then hands that list to
 * RoomUtils with the tapped item's index and opens the room through openAnchorRoom. spanCount is
 * shared by every row, and refreshSpanCount recomputes it.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.dialogs.TabTitles
import com.ixvavel.sixninexiu.view.HomeHotAnchorItemView

class SearchAnchorRecyAdapter(
    var context: Context?,
    list: List<AnchorInfo>,
    val isHot: Boolean
) : BaseMultiItemQuickAdapter<AnchorInfo, BaseViewHolder>(list) {
    var spanCount = 100
    val anchorList = ArrayList<AnchorInfo>()
    var sourceList: List<AnchorInfo> = list

    init {
        // Only item type 4 is mapped to a layout, so each AnchorInfo is expected to report that
        // type.
        addItemType(4, R.layout.adapter_anchor_home_item)
        // Falls back to the app-wide context when none is given, because spanCount is computed
        // from it.
        this.context = this.context ?: AppGlobals.context
        spanCount = CommonUtils.getItemWidth(this.context)
    }

    override fun convert(helper: BaseViewHolder?, item: AnchorInfo?) {
        if (helper == null || item == null) {
            return
        }
        helper.getView<HomeHotAnchorItemView>(R.id.itemLeft).bindData(
            item,
            helper.adapterPosition,
            spanCount,
            false,
            false
        ) {
            if (isHot) {
                //搜索-热门-
                StatisticsUtil.onEventLogged("999321")
            } else {
                //搜索-查找-
                StatisticsUtil.onEventLogged("999322")
            }
            anchorList.clear()
            anchorList.addAll(sourceList)
            RoomUtils.setAnchorList(anchorList)
            // indexOf compares with equals against the fresh copy, so it gives -1 if the tapped
            // item is not in sourceList.
            RoomUtils.sSelectedIndex = anchorList.indexOf(item)
            openAnchorRoom(helper.itemView.context, it)
        }
    }

    fun refreshSpanCount() {
        context?.apply {
            spanCount = CommonUtils.computeHalfWidth(this)
            notifyDataSetChanged()
        }
    }

    private fun openAnchorRoom(context: Context?, anchorInfo: AnchorInfo) {
        if (AppUtils.isFastDoubleClick()) return
        // The as? cast passes null to handleActivity for a non-Activity context. The entry-source
        // fields are set only after both checks pass.
        if (context != null && RoomUtils.handleActivity(context as? Activity)) {
            anchorInfo.enterFrom = TabTitles.ENTER_FROM_SEARCH
            anchorInfo.fromSoucre = "搜索-推荐"
            anchorInfo.subEnterSource = "150"
            CommonUtils.openAnchor(context, anchorInfo)
        }
    }

}
