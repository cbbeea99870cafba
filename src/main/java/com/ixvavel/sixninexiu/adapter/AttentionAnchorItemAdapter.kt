/*
 * Binds followed anchors into horizontal cards and routes taps either to a live room or to a
 * profile page. Each bind picks one of two card modes from the first flag in anchorAttention, sets
 * the avatar and a live indicator, and sets edge margins from the item's position. Tapping a live
 * card copies every live item into anchorList and hands it to RoomUtils before opening the room.
 * onViewAttachedToWindow restarts the SVGA animation on live cards that return to the screen.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.AnchorHeadView
import com.ixvavel.sixninexiu.view.clickWithTrigger
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.opensource.svgaplayer.SVGAVideoEntity

import java.util.ArrayList

class AttentionAnchorItemAdapter(
    var context: Context,
    var svgEntry: SVGAVideoEntity? = null,
    var anchorAttention: List<@JvmSuppressWildcards Boolean>,
) : BaseQuickAdapter<AnchorInfo, BaseViewHolder>(R.layout.item_attention_anchor_sub) {

    var itemClickListener: ((Int) -> Unit)? = null

    /**
     * Reused list of live anchors. It is cleared and refilled on every tap on a live card, so its
     * contents always come from the latest tap.
     */
    val anchorList: ArrayList<AnchorInfo> = arrayListOf()

    override fun convert(helper: BaseViewHolder?, item: AnchorInfo?) {
        LogUtil2.debugWithTag("AttentionAnchorItemAdapter : ", helper?.layoutPosition?.toString())
        if (helper == null || item == null) return
        val ivRecommend = helper.getView<ImageView>(R.id.ivRecommend)
        val ivFocus = helper.getView<ImageView>(R.id.ivFocus)
        val tvFocusAlready = helper.getView<TextView>(R.id.tvFocusAlready)
        val llParent = helper.getView<ConstraintLayout>(R.id.attentionAnchorItem)
        val layoutParams = llParent.layoutParams

        // When the first flag is true the card is compact: all follow controls are hidden and the
        // height is fixed at 121dp. Otherwise the height wraps its content, and an isfollow of 1
        // or 2 shows the already-followed text instead of the follow button.
        if (anchorAttention.isNotEmpty() && anchorAttention[0]) {
            ivRecommend.setVisibleOrGoneNonNull(false)
            ivFocus.setVisibleOrGoneNonNull(false)
            tvFocusAlready.setVisibleOrGoneNonNull(false)
            layoutParams.height = llParent.context.dpToPxInt(121)
        } else {
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            if (item.isfollow == 1 || item.isfollow == 2) {
                ivRecommend.setVisibleOrGoneNonNull(false)
                ivFocus.setVisibleOrGoneNonNull(false)
                tvFocusAlready.setVisibleOrGoneNonNull(true)
            } else {
                ivRecommend.setVisibleOrGoneNonNull(true)
                ivFocus.setVisibleOrGoneNonNull(true)
                tvFocusAlready.setVisibleOrGoneNonNull(false)
            }
        }

        // Writes the params back so the height change above is applied.
        llParent.layoutParams = layoutParams

        val tvLiving = helper.getView<TextView>(cn.sixninexiu.tomatojy.R.id.tvLiving)
        val anchorHeadView = helper.getView<AnchorHeadView>(cn.sixninexiu.tomatojy.R.id.anchorHeadView)
        anchorHeadView.clear = false
        // Falls back to phonehallposter when headimage is empty.
        anchorHeadView.setAnchorInfo(if (TextUtils.isEmpty(item.headimage)) item.phonehallposter else item.headimage)
        // A status of 1 marks a live anchor. Both branches set the animation and the label, so a
        // recycled view never keeps the state of its last item.
        if (item.status == 1) {
            anchorHeadView.playVideo(svgEntry)
            tvLiving.setVisibleOrGoneNonNull(true)
        } else {
            anchorHeadView.stopVideo()
            tvLiving.setVisibleOrGoneNonNull(false)
        }

        helper.getView<TextView>(R.id.tvAnchor).text = item.nickname
        val mParams1 = llParent.layoutParams
        val margin1Params = (mParams1 as? ViewGroup.MarginLayoutParams)
        // Position 0 is matched first, so with a single item the card gets 15dp on the left and 0
        // on the right. With five items, position 4 gets 6dp on the left and 15dp on the right.
        when (helper.adapterPosition) {
            0 -> {
                margin1Params?.leftMargin = (helper.itemView.context.dpToPxInt(15))
                margin1Params?.rightMargin = (0)
            }
            itemCount - 1 -> {
                margin1Params?.leftMargin = (helper.itemView.context.dpToPxInt(6))
                margin1Params?.rightMargin = (helper.itemView.context.dpToPxInt(15))
            }
            else -> {
                margin1Params?.leftMargin = (helper.itemView.context.dpToPxInt(6))
                margin1Params?.rightMargin = (0)
            }
        }
        llParent.layoutParams = margin1Params
        // Reports the holder's layout position at click time, not the position it had when it was
        // bound.
        ivFocus.setOnClickListener {
            itemClickListener?.invoke(helper.layoutPosition)
        }

        llParent.clickWithTrigger {
            if (item.status == 1) {
                anchorList.clear()
                // Every live item in data is tagged fromType 1. The tapped item is live, so
                // indexOf finds it in anchorList.
                data.forEach { info ->
                    if (info.status == 1) {
                        info.fromType = 1
                        anchorList.add(info)
                    }
                }
                RoomUtils.setAnchorList(anchorList)
                RoomUtils.sSelectedIndex = anchorList.indexOf(item)
                item.fromType = 1
                item.fromSoucre = "关注"
                CommonUtils.openAnchor(helper.itemView.context, item)
            } else {
                // A card that is not live opens the personal info page for the anchor's uid.
                PersonalInforActivity.start(helper.itemView.context, true, item.uid.toLong())
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val anchorHeadView = holder.getView<AnchorHeadView>(cn.sixninexiu.tomatojy.R.id.anchorHeadView)
        val pos = holder.adapterPosition
        // The adapter position can be past the end once the data has changed; in that case the
        // animation is not started.
        if (pos < itemCount) {
            val item = getItem(pos)
            item?.let {
                if (it.status == 1) {
                    anchorHeadView.playVideo(svgEntry)
                }
            }
        }
    }
}
