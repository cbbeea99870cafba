/*
 * Shows a suit gift entry. For a non-null GiftInfo it loads the gift icon, and for two known gid
 * values it also sets the title, remind text, background color and highlight color. A null gift
 * hides the view.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class GiftSuitGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_suit_gift, this)
    }

    @SuppressLint("SetTextI18n")
    fun setSuitGiftVGift(giftInfo: GiftInfo?) {
        // The else branch uses INVISIBLE rather than GONE, so the view keeps its space in the
        // layout when there is no gift.
        if(giftInfo != null){
            this.visibility = View.VISIBLE
            // The local download path is appended as the icon URL's v query, so a different path
            // gives a different URL to load.
            val giftPath: String? = AppResourceManager.getInstance().getDownloadPath("${giftInfo.gid}")
            GlideImageLoader.loadWithPlaceholder(context, AppConfig.getInstance().resolveResourceUrl("https://img.live-host.example/resource/mobile/image/gift/mgift") + giftInfo.gid + ".png?v=" + giftPath ,  findViewById<ImageView>(R.id.iv_suit_gift),  R.drawable.icon_gift_default)
            // Only gid 2000724 and 2000725 are styled. For any other gid, the texts and colors
            // stay as the layout or an earlier call left them.
            if(giftInfo.gid == 2000724){
                findViewById<TextView>(R.id.tv_suit_gift).text = "豪华套装"
                findViewById<TextView>(R.id.tv_suit_gift_remind)?.text = "内含10种超豪华礼物，"
                findViewById<RoundConstraintLayout>(R.id.suit_gift_bg).delegate.setColor(ContextCompat.getColor(context, R.color.color_b3844800))
                findViewById<TextView>(R.id.tv_suit_gift_remind_color).setTextColor(ContextCompat.getColor(context, R.color.color_ffc744))
            } else if(giftInfo.gid == 2000725){
                findViewById<TextView>(R.id.tv_suit_gift).text = "恋爱套装"
                findViewById<RoundConstraintLayout>(R.id.suit_gift_bg).delegate.setColor(ContextCompat.getColor(context, R.color.color_b37f001a))
                findViewById<TextView>(R.id.tv_suit_gift_remind)?.text = "内含5种超浪漫礼物，"
                findViewById<TextView>(R.id.tv_suit_gift_remind_color).setTextColor(ContextCompat.getColor(context, R.color.color_ffaec3))
            }
        }else {
            this.visibility = View.INVISIBLE
        }
    }
}
