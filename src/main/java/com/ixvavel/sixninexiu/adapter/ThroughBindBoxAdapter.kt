/*
 * Binds each StarWishBannerBean gift into a row: it loads the gift picture named by its gid, with
 * a default icon as fallback, then shows the name and count as one text in which only the count is
 * tinted. One SpannableStringBuilder is reused for every row, and it is cleared before each bind.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.StarWishBannerBean
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class ThroughBindBoxAdapter(context: Context, data: List<StarWishBannerBean.GiftBean>?) : BaseQuickAdapter<StarWishBannerBean.GiftBean, BaseViewHolder>(R.layout.item_through_bind_box, data) {

    val appContext: Context = context
    val spannableBuilder: SpannableStringBuilder = SpannableStringBuilder()
    override fun convert(helper: BaseViewHolder?, item: StarWishBannerBean.GiftBean?) {
        // A null holder or item skips binding and leaves the recycled row as it was.
        if (null == helper || null == item) return
        // The URL is the resolved prefix followed by gid and ".png", so gid 12 ends in
        // "mgift12.png".
        BitmapLoader.loadImageWithFallbackId(
            mContext,AppConfig.getInstance().resolveResourceUrl("https://img.img.example/resource/mobile/image/gift/mgift") + "${item.gid}.png",
            helper.getView<ImageView>(R.id.bind_box_iv), R.drawable.icon_gift_default)
        //绘制不同颜色的名称 + 数量
        val countStr = "x${item.count}"
        val allText = "${item.name} $countStr"
        // The span covers the last match of the count text. Example: name "Rose" and count 3 give
        // "Rose x3", so the span runs from 5 to 7.
        val startIndex = allText.lastIndexOf(countStr)
        val endIndex = startIndex + countStr.length
        spannableBuilder.clear()
        spannableBuilder.append(allText)
        spannableBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_ede1a2)), startIndex, endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.star_gift_name,spannableBuilder)
    }
}
