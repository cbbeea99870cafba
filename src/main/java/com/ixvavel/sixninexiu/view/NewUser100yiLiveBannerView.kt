/*
 * Shows one banner image per status and toggles a countdown text and a tomorrow icon to match.
 * bindBannerData picks the background and the visibilities from the status. For the tomorrow
 * status it also picks the icon through getTomorrowIconRes. The countdown text itself is never
 * written here; callers fetch it with getCountDownTextView.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUser100YiBanner

class NewUser100yiLiveBannerView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object{
        /**
         * STATUS_IDLE, like any value outside 1 to 4, has no branch in bindBannerData. Binding it
         * leaves the banner exactly as the previous bind set it.
         */
        const val STATUS_IDLE = 0
        //连线
        const val STATUS_CALL = 1
        //接收
        const val STATUS_RECEIVE = 2
        //正在倒计时中
        const val STATUS_COUNTDOWN = 3
        //明天再来
        const val STATUS_TOMORROW = 4
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_new_user_live_banner, this)
    }

    fun bindBannerData(bannerData: NewUser100YiBanner) {
        // This method shows countDownText and tomorrowText only for their own status and hides them
        // for the other three statuses.
        when (bannerData.status) {
            STATUS_CALL -> {
                // The views are looked up again on every bind, because no references are cached.
                findViewById<ImageView>(R.id.bannerBg).setImageResource(R.drawable.icon_100yi_live_banner_call)
                findViewById<TextView>(R.id.countDownText).visibility = View.GONE
                findViewById<ImageView>(R.id.tomorrowText).visibility = View.GONE
            }

            STATUS_RECEIVE -> {
                findViewById<ImageView>(R.id.bannerBg).setImageResource(R.drawable.icon_100yi_live_banner_receive)
                findViewById<TextView>(R.id.countDownText).visibility = View.GONE
                findViewById<ImageView>(R.id.tomorrowText).visibility = View.GONE
            }

            STATUS_COUNTDOWN -> {
                findViewById<ImageView>(R.id.bannerBg).setImageResource(R.drawable.icon_100yi_live_banner_countdown)
                findViewById<TextView>(R.id.countDownText).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tomorrowText).visibility = View.GONE
            }

            STATUS_TOMORROW -> {
                findViewById<ImageView>(R.id.bannerBg).setImageResource(R.drawable.icon_100yi_live_banner_tomorrow)
                findViewById<TextView>(R.id.countDownText).visibility = View.GONE
                findViewById<ImageView>(R.id.tomorrowText).visibility = View.VISIBLE
                // The icon follows tomorowCount; for example, a count of 3 shows the tomorrow3
                // drawable.
                findViewById<ImageView>(R.id.tomorrowText).setImageResource(getTomorrowIconRes(bannerData.tomorowCount))
            }
        }
    }

    // 根据 tomorrowCount 获取对应的图标资源ID
    fun getTomorrowIconRes(tomorrowCount: Int): Int {
        // Counts 1 to 6 map to their own drawable. Zero, negative values and anything above 6 fall
        // back to the tomorrow1 drawable.
        return when (tomorrowCount) {
            1 -> R.drawable.icon_100yi_live_banner_tomorrow1
            2 -> R.drawable.icon_100yi_live_banner_tomorrow2
            3 -> R.drawable.icon_100yi_live_banner_tomorrow3
            4 -> R.drawable.icon_100yi_live_banner_tomorrow4
            5 -> R.drawable.icon_100yi_live_banner_tomorrow5
            6 -> R.drawable.icon_100yi_live_banner_tomorrow6
            else -> R.drawable.icon_100yi_live_banner_tomorrow1
        }
    }

    /**
     * This returns the view that bindBannerData makes visible only for STATUS_COUNTDOWN. Text
     * written while another status is bound stays hidden until that status is bound.
     */
    fun getCountDownTextView(): TextView {
        return findViewById<TextView>(R.id.countDownText)
    }
}
