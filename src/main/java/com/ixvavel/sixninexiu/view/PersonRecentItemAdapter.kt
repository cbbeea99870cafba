/*
 * Binds recently seen anchors into row tiles and decides what a tap opens. convert shows the
 * avatar, a shortened nickname and a live marker. Its click handler either opens the anchor's
 * profile, or converts the whole list with toAnchorInfos and hands it to RoomUtils with the tapped
 * index before calling CommonUtils.openAnchorRoom. items refers to the same list object the caller
 * passes in, so a caller that edits that list and notifies the adapter changes what a tap hands
 * over.
 */
package com.ixvavel.sixninexiu.view

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.ReadAnchorInfo
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.RoomUtils

class PersonRecentItemAdapter(dataList: List<ReadAnchorInfo>):
    BaseMultiItemQuickAdapter<ReadAnchorInfo, BaseViewHolder>(dataList) {

    var items = dataList

    init {
        addItemType(0, R.layout.item_person_recent)
    }

    /**
     * Copies each entry into an AnchorInfo for RoomUtils, turning rid into a string and roomType
     * into an Int. A null, blank or non-numeric roomType becomes 0. If another conversion throws,
     * the loop stops and the entries copied so far are returned.
     */
    private fun toAnchorInfos(readList: List<ReadAnchorInfo>): ArrayList<AnchorInfo> {
        val list: ArrayList<AnchorInfo> = ArrayList()
        try {
            for (i in readList.indices) {
                val anchor = AnchorInfo()
                anchor.rid = readList[i].rid.toString() + ""
                anchor.headimage = readList[i].headimage
                anchor.nickname = readList[i].nickname
                anchor.opentime = readList[i].opentime
                anchor.publicnotice = readList[i].publicnotice
                anchor.roomType = readList[i].roomType?.toIntOrNull() ?: 0
                anchor.seeDate = readList[i].seeDate
                anchor.seeTime = readList[i].seeTime
                anchor.usercount = readList[i].usercount
                anchor.anchor_level_show = readList[i].anchor_level_show
                anchor.artistuid = readList[i].artistuid
                anchor.creditLevel = readList[i].creditlevel
                list.add(anchor)
            }
        } catch (e: java.lang.Exception) {
        }
        return list
    }
    /**
     * Null or blank names give an empty string. Names longer than five characters keep the first
     * five plus "...", so "abcdefg" becomes "abcde...", while "abcde" stays as it is.
     */
    private fun truncateName(name:String?):String{
        var theName = if (name.isNullOrBlank()) "" else name
        if (theName.isNotBlank() && theName.length > 5) {
            val subStr = theName.substring(0, 5)
            theName = "$subStr..."
        }
        return theName
    }


    override fun convert(holder: BaseViewHolder?, item: ReadAnchorInfo?) {
        if (holder == null || item == null) return
        GlideImageLoader.loadImageNoTransition(
            holder.itemView.context,
            item.headimage,
            holder.getView(cn.sixninexiu.tomatojy.R.id.ivAnchor),
            R.drawable.icon_head_default
        )
        holder.getView<TextView>(cn.sixninexiu.tomatojy.R.id.tvName).text = truncateName(item.nickname)
        val wave = holder.getView<RelativeLayout>(R.id.llWave)
        val point = holder.getView<View>(R.id.view_point)
        val voiceWave = holder.getView<ImageView>(cn.sixninexiu.tomatojy.R.id.audioVoiceWave)


        // Only an opentime that is exactly empty counts as offline. TextUtils.equals(null, "") is
        // false, so a null opentime takes the live branch with the wave and the green dot.
        if (TextUtils.equals(item.opentime, "")) {
            wave.setVisibleOrGoneNonNull(false)
            point.setBackgroundResource(R.drawable.shape_grey)
        } else {
            wave.setVisibleOrGoneNonNull(true)
            GlideImageLoader.loadResourceWithPlaceholder(holder.itemView.context,R.drawable.ic_personal_living,0,voiceWave)
            point.setBackgroundResource(R.drawable.shape_green)
        }
        holder.itemView.setOnClickListener {
            // Repeated taps inside the window checked by AppUtils are dropped, so one burst of
            // taps opens the room or profile only once.
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // A null or blank roomType becomes 0.
            val roomType = if (item.roomType?.isNotBlank() == true) item.roomType.toInt() else 0

            // Only an offline anchor whose room type is not 4 opens the profile. For example,
            // roomType "4" with opentime "" still goes to openAnchorRoom, with 0 as the live flag
            // because opentime is blank.
            if (TextUtils.equals(item.opentime, "") && roomType !=4) {
                PersonalInforActivity.start(holder.itemView.context, true, item.artistuid.toLong())
            } else {

                // The whole list is converted on each tap, so RoomUtils receives items as they are
                // at that moment.
                val list = toAnchorInfos(items)

                RoomUtils.setAnchorList(list)
                // indexOf returns the first entry equal to the tapped row's entry, which is
                // layoutPosition unless an earlier AnchorInfo compares equal.
                val currentIndex = list.indexOf(list[holder.layoutPosition])
                RoomUtils.selectIndex = currentIndex


                CommonUtils.openAnchorRoom(
                    holder.itemView.context,
                    roomType,
                    "" + item.rid,
                    if (!item.opentime.isNullOrBlank()) 1 else 0,
                    item.nickname
                )
            }
        }
    }
}
