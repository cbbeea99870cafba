/*
 * Fills each anchor hot-rank row from a HotRankData item: avatar, medal icons, nickname, formatted
 * hot value and a living indicator. Styling is chosen from the row's layoutPosition. The first
 * three rows get a rank badge drawable, a coloured avatar border and a two-colour gradient, while
 * later rows show their plain rank number on white. Both branches set the same styled properties,
 * so a recycled row does not keep the look of its earlier position.
 */
package com.ixvavel.sixninexiu.adapter.liveroom

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HotRankData
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.liveroom.LiveRoomUserFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.getDrawableId
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class AnchorHotRankAdapter :
    BaseQuickAdapter<HotRankData, BaseViewHolder>(R.layout.item_liveroom_anchor_hot_rank) {

    override fun convert(helper: BaseViewHolder, item: HotRankData) {
        val itemLayout = helper.getView<RoundConstraintLayout>(R.id.itemLayout)
        itemLayout.delegate.setGradientOrientation(0)
        val ivAvatar = helper.getView<RoundedImageView>(R.id.iv_avatar)
        val rankNumTv = helper.getView<TextView>(R.id.rankNumTv)
        val medalListLayout = helper.getView<LinearLayout>(R.id.medalListLayout)
        val iv = helper.getView<ImageView>(R.id.livingIv)
        // This image is loaded on every bind; whether it shows is decided by livingLayout's
        // visibility at the end.
        GlideImageLoader.loadResource(mContext, R.drawable.living_status, iv)
        val medalList = item.medal
        // Medal icons are rebuilt on each bind, so old ones are removed first to keep a recycled
        // row from accumulating icons; a null medal list leaves the row empty.
        medalListLayout.removeAllViews()
        medalList?.forEachIndexed { index, info ->
            val iv = ImageView(mContext)
            val lp = LinearLayout.LayoutParams(mContext.dpToPxInt(24), mContext.dpToPxInt(24))
            // Only icons after the first get a 7dp start margin, so the gaps fall between icons
            // and not before the first one.
            if (index > 0) {
                lp.marginStart = mContext.dpToPxInt(7)
            }
            GlideImageLoader.loadImage(mContext, info.icon, iv)
            medalListLayout.addView(iv, lp)
        }
        // The tag stores the last requested headimage URL, and the image is reloaded only when it
        // differs, so rebinding the same item does not restart the load.
        if (ivAvatar?.tag == null || ivAvatar?.tag != item.headimage) {
            GlideImageLoader.loadImageWithDefault(mContext, item.headimage, ivAvatar, R.drawable.icon_head_default)
            ivAvatar?.tag = item.headimage
        }
        if (helper.layoutPosition < 3) {
            ivAvatar.setBorderWidth(mContext.dpToPxInt(2).toFloat())
            itemLayout.delegate.setGradientColors(
                ContextCompat.getColor(mContext, R.color.color_ffeaea),
                ContextCompat.getColor(mContext, R.color.white)
            )
            rankNumTv.text = ""
            rankNumTv.setBackgroundResource(
                getDrawableId(mContext, "ic_contribute_" + (helper.layoutPosition + 1))
            )
        } else {
            ivAvatar.setBorderWidth(mContext.dpToPxInt(0).toFloat())
            // -0x1 is the ARGB int 0xFFFFFFFF, opaque white, and it is used for both gradient ends
            // so the background is flat.
            itemLayout.delegate.setGradientColors(-0x1, -0x1)
            // The rank number is 1-based, so position 4 shows 5.
            rankNumTv.text = (helper.layoutPosition + 1).toString()
            rankNumTv.background = null
        }
        // Each top rank gets its own border colour; later rows get transparent, matching their
        // zero border width.
        when (helper.layoutPosition) {
            0 -> {
                ivAvatar.setBorderColor(ContextCompat.getColor(mContext, R.color.color_ffcc00))
            }
            1 -> {
                ivAvatar.setBorderColor(ContextCompat.getColor(mContext, R.color.color_93cfff))
            }
            2 -> {
                ivAvatar.setBorderColor(ContextCompat.getColor(mContext, R.color.color_ffae52))
            }
            else -> {
                ivAvatar.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent))
            }
        }
        helper.setText(
            R.id.hotValueTv,
            FontManager.formatHotCount(item.hot.toString()) + "\n热度值"
        ).setText(R.id.nickNameTv, item.nickname)
            .setVisible(R.id.livingLayout, item.status == 1)
    }
}
