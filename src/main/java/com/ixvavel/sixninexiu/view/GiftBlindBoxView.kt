/*
 * Shows a blind-box gift card that is filled in from a GiftInfo through bindGift. A null gift
 * hides the card. Otherwise the gift name is shown. Two specific gids also get a reminder line,
 * whose trailing characters are tinted, and a matching box image. The help icon opens an activity
 * page whose URL ends with the caller's type, so bindGift must be called before the help icon does
 * anything.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager

class GiftBlindBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflates into this layout itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_blind_box_gift, this)
    }


    fun bindGift(info: GiftInfo?, type: Int) {
        // For a gid other than the two handled below, the card stays visible with the new name,
        // but the reminder text and image keep whatever an earlier bind set.
        if (info != null) {
            visibility = View.VISIBLE
            findViewById<TextView?>(R.id.tv_blind_box_name)?.apply {
                text = info.name
            }
            AppResourceManager.getInstance().getDownloadPath("" + info.gid)
            // 2000731: silver blind box, 2000732: gold blind box
            if (info.gid == 2000731) {
                val spannableSring = SpannableStringBuilder("有机会出大烟花")
                // The reminder here has 7 characters, so the span covers indexes 7-3=4 to 7, which
                // tints the last three characters.
                spannableSring.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.color_80ffc651
                        )
                    ),
                    spannableSring.length - 3,
                    spannableSring.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView?>(R.id.tv_blind_box_remind)?.apply {
                    text = spannableSring
                }
                findViewById<ImageView>(R.id.iv_blind_box)?.apply {
                    setImageResource(R.drawable.icon_8years_box_sliver)
                }

            } else if (info.gid == 2000732) {
                val spannableSring = SpannableStringBuilder("有机会出守护星球")
                // The reminder here has 8 characters, so the span runs from 8-4=4 to 8, which
                // tints the last four characters.
                spannableSring.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.color_80ffc651
                        )
                    ),
                    spannableSring.length - 4,
                    spannableSring.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView?>(R.id.tv_blind_box_remind)?.apply {
                    text = spannableSring

                }
                findViewById<ImageView>(R.id.iv_blind_box)?.apply {
                    setImageResource(R.drawable.icon_8years_box_gold)
                }

            }
        } else {
            // INVISIBLE rather than GONE, so the card still takes its space in the parent layout.
            visibility = View.INVISIBLE
        }
        // The listener is attached on every call, including when info is null. Each call replaces
        // the previous listener, so the latest type wins.
        findViewById<ImageView>(R.id.iv_blind_box_help)?.apply {
            setOnClickListener {
                // The base URL is passed through resolveDoMainUrl first, and type is appended to
                // the returned string afterwards.
                AdvertiseActivity.start(
                    this@GiftBlindBoxView.context, false,
                    DoMainConfigManager.getInstance()
                        .resolveDoMainUrl("https://www.showroom.example/activity/ac2021/AutumnAnchor/Introduction.html?type=") + type
                )
            }
        }


    }
}
