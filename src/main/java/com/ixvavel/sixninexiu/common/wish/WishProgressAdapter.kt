/*
 * Renders anchor wish progress items for a vertical banner and updates them in place when new gift
 * data arrives. createItemView binds each gift and stores its holder in holderMap under the gift's
 * gid. refreshGifts later looks holders up by gid and rebinds them through the same
 * bindGiftProgress path. When a head image URL is given, a bound item switches to a completed
 * state that shows that image instead of the gift icon and counts.
 */
package com.ixvavel.sixninexiu.common.wish

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Gift
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.verticalbanner.BaseVerticalBannerAdapter
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView

class WishProgressAdapter(val context: Context, val gifts: List<Gift>) :
    BaseVerticalBannerAdapter<Gift>(context, gifts) {

    var headImg: String? = null
    /**
     * Keyed by gid, so a repeated gid keeps only the last holder created. Holders exist only for
     * positions the banner has already built.
     */
    var holderMap: LinkedHashMap<String, WishProgressHolder> = linkedMapOf()

    override fun createItemView(position: Int): View {
        val itemView = inflateView(R.layout.progress_anchor_wish_layout)
        val viewHolder = WishProgressHolder(itemView)
        try {
            val gift = gifts[position]
            bindGiftProgress(viewHolder, gift, headImg)
            holderMap[gift.gid] = viewHolder
        } catch (_: Throwable) {
        }
        return itemView
    }

    fun refreshGifts(
        newGifts: List<Gift>?,
        newHeadImg: String?,
        bannerView: VerticalBannerView?
    ) {
        try {
            newGifts?.forEach {
                // A gift whose gid has no stored holder gets a null holder, which bindGiftProgress
                // ignores. New gifts are therefore never added to the banner.
                val viewHolder = holderMap[it.gid]
                bindGiftProgress(viewHolder, it, newHeadImg)
            }
            // Stops the banner from flipping once the completed head-image state is applied.
            if (!TextUtils.isEmpty(newHeadImg)) bannerView?.stopFlipping()
        } catch (_: Throwable) {
        }
    }

    private fun bindGiftProgress(
        viewHolder: WishProgressHolder?,
        gift: Gift?,
        newHeadImg: String?
    ) {
        if (viewHolder == null || gift == null) return

        //有头像时只显示主播头像，进度为满
        if (!TextUtils.isEmpty(newHeadImg)) {
            viewHolder.progressBar.progress = 100 //进度设置100
            BitmapLoader.loadDefaultHeadImage(context, newHeadImg, viewHolder.headImage)
            viewHolder.headImage.setVisibleOrGoneNonNull(true)
            viewHolder.progressIcon.setVisibleOrGoneNonNull(false)
            viewHolder.progressText.text = "心愿达成"
        } else { //显示礼物图标和进度
            val gid = gift.gid
            // The icon URL is the resolved resource base plus the gid and .png. The value from
            // getDownloadPath is appended as the v query parameter.
            val version = AppResourceManager.getInstance().getDownloadPath(gid)
            val giftUrl =
                AppConfig.getInstance().resolveResourceUrl("https://img.img.liveroom.example/resource/mobile/image/gift/mgift") +
                        gid + ".png?v=" + version
            LogUtil2.debugWithTag("AnchorWish", giftUrl)
            viewHolder.headImage.setVisibleOrGoneNonNull(false)
            viewHolder.progressIcon.setVisibleOrGoneNonNull(true)
            BitmapLoader.loadWithPlaceholder(
                context,
                giftUrl,
                viewHolder.progressIcon,
                R.drawable.icon_gift_default
            )
            // The bar's max is the target set_num and its progress is the sent send_num. Reaching
            // or passing the target shows the achieved text instead of the counts.
            viewHolder.progressBar.max = gift.set_num
            viewHolder.progressBar.progress = gift.send_num

            if (gift.send_num >= gift.set_num) {
                viewHolder.progressText.text = "已达成"
            } else {
                // Example: send_num 500 with set_num 20000 renders as 500/2w, the sent part in
                // orange and the target in white.
                val progress =
                    "<font color='#FFAC00'>${formatCount(gift.send_num)}</font>/<font color='#FFFFFF'>${
                        formatCount(gift.set_num)
                    }</font>"
                viewHolder.progressText.text = Html.fromHtml(progress)
            }
        }
    }

    /**
     * Values under 1000 are shown as they are. Larger values are shown in units of 10,000 with a w
     * suffix: whole when exact (20000 gives 2w), otherwise with one decimal (25000 gives 2.5w,
     * 1000 gives 0.1w).
     */
    private fun formatCount(num: Int): String {
        return when {
            num < 1000 -> "$num"
            num % 10000 == 0 -> "${num / 10000}w"
            else -> "${String.format("%.1f", (num.toDouble() / 10000))}w"
        }
    }

    class WishProgressHolder(itemView: View) {
        var headImage: ImageView = itemView.findViewById(R.id.ivWishHead)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_anchor_wish)
        var progressIcon: ImageView = itemView.findViewById(R.id.ivWishProgress)
        var progressText: TextView = itemView.findViewById(R.id.tvWishProgress)
    }
}
