/*
 * Binds each AnchorInfo into a HomeHotAnchorItemView and handles taps on it. On a tap, it builds
 * the room-switching list with the fixed head anchors in front of the hot list taken from the
 * owning HomeHotFragment. It stores that list and the tapped anchor's index in RoomUtils, opens
 * the anchor and records a statistics event. Taps are dropped on fast double clicks, when the
 * fragment has no context, or when RoomUtils.handleActivity returns false.
 */
package com.ixvavel.sixninexiu.fragment

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.view.HomeHotAnchorItemView

class HeadAnchorAdapter(
    private val fragment: HomeHotFragment,
    private val headAnchors: List<AnchorInfo>,
    layoutResId: Int,
    data: List<AnchorInfo>
): BaseQuickAdapter<AnchorInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, anchorInfo: AnchorInfo?) {
        // With a skin loaded, each item's background is cleared to transparent.
        if (ZalvoTiaApplication.isSkinLoaded) {
            helper?.let {
                val itemView: View? = helper.itemView
                itemView?.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        helper?.let {
            val itemLeft = helper.getView<HomeHotAnchorItemView>(R.id.itemLeft)
            // The lambda is the item's click action; it receives the item position and the screen
            // width for layout.
            itemLeft?.bindData(anchorInfo, helper.layoutPosition, CommonUtils.getScreenWidth(mContext)) {
                if (AppUtils.isFastDoubleClick()) {
                    return@bindData
                }
                if (fragment.context != null) {
                    var contexts = fragment.context
                    // A context that is not an Activity is passed as null, and the tap goes no
                    // further unless handleActivity returns true.
                    if (RoomUtils.handleActivity(if (contexts is Activity) fragment.context as Activity else null)) {
                        // Example: tabName "首页" gives "首页推荐", and any other tab such as "X" gives
                        // "首页X".
                        anchorInfo?.enterFrom = if (TextUtils.equals(fragment.tabName, "首页")) {
                            fragment.tabName + "推荐"
                        } else {
                            "首页" + fragment.tabName
                        }
                        anchorInfo?.fromSoucre = "首页-" + fragment.tabName
                        // The hot adapter or its data may be missing, and an empty list then
                        // stands in so the head anchors alone form the room list.
                        var arrayList = HomeHotFragment.getHotAdapter(fragment)?.getDataList()
                        if (arrayList == null) {
                            arrayList = ArrayList()
                        }
                        // head anchors go in front so the room list matches the screen order
                        arrayList.addAll(0, headAnchors)
                        RoomUtils.setAnchorList(arrayList)
                        RoomUtils.anchorList?.let { list ->
                            RoomUtils.selectIndex = list.indexOf(anchorInfo)
                        }
                        CommonUtils.openAnchor(fragment.context, anchorInfo)
                        StatisticsUtil.onEventLogged("91135")
                    }
                }
            }
        }
    }

}
