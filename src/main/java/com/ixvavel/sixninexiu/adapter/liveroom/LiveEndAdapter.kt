/*
 * Shows a list of recommended anchors after a live show ends, repeating the given list without end
 * as the user scrolls. onCreateViewHolder inflates one item layout. onBindViewHolder maps each
 * position back onto mList and fills in the name, cover and follow label. A tap on an item opens
 * that anchor's room through CommonUtils.openAnchor, unless a stored setting blocks it or the item
 * lacks room type or status.
 */
package com.ixvavel.sixninexiu.adapter.liveroom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sixninexiu.tomatojy.R
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class LiveEndAdapter(
    val context: Context,
    val mList: List<AdviseAnchorInfo>
) : RecyclerView.Adapter<LiveEndAdapter.LiveEndViewHolder>() {
    override fun onBindViewHolder(helper: LiveEndViewHolder, position: Int) {
        // getItemCount reports Int.MAX_VALUE, so the position wraps onto the list with modulo.
        // With 3 anchors, position 7 maps to index 1. The list must hold at least one item,
        // because its size is the divisor.
        val anchor = mList[position % mList.size]
        val tvName = helper.view.findViewById<TextView>(R.id.tv_anchor_name)
        val tvFollow = helper.view.findViewById<TextView>(com.ixvavel.sixninexiu.R.id.tv_anchor_follow)
        val ivCover = helper.view.findViewById<ImageView>(com.ixvavel.sixninexiu.R.id.iv_anchor_cover)

        tvName.text = anchor.nickname

        // The play_end_cover drawable is passed as the fallback for the cover image loaded from
        // phonehallposter.
        GlideImageLoader.loadImageWithFallbackId(
            context,
            anchor.phonehallposter,
            ivCover,
            com.ixvavel.sixninexiu.R.drawable.play_end_cover
        )

        // The follow label is shown only when isfollow equals 1.
        tvFollow.setVisibleOrGoneNonNull(anchor.isfollow == 1)

        helper.itemView.setOnClickListener {
            runCatching{}
            val storedImAvoidUser =
                AppCnfSpHelper.getInstance().storedImAvoidUser
            // When the stored storedImAvoidUser value is 1, taps on items do nothing.
            if (storedImAvoidUser == 1) {
                return@setOnClickListener
            }
            // room_type and status are both passed to Integer.valueOf below, so a null in either
            // one ends the click early.
            if (anchor.room_type == null || anchor.status == null) {
                return@setOnClickListener
            }
            // Copies the room, poster and head image into a new AnchorInfo and tags it with a
            // fixed entry-source label before opening the room.
            val anchorInfo = AnchorInfo()
            anchorInfo.roomType = Integer.valueOf(anchor.room_type)
            anchorInfo.status = Integer.valueOf(anchor.status)
            anchorInfo.rid = anchor.rid
            anchorInfo.phonehallposter = anchor.phonehallposter
            anchorInfo.headimage = anchor.headimage
            anchorInfo.enterFrom = "优选推荐"
            CommonUtils.openAnchor(context, anchorInfo)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LiveEndViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(context)
            .inflate(com.ixvavel.sixninexiu.R.layout.item_live_end, parent, false)
        return LiveEndViewHolder(view)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    } // 返回无限数量

    class LiveEndViewHolder(val view: View) :
        RecyclerView.ViewHolder(view)
}
