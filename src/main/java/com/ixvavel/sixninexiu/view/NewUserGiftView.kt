/*
 * Binds one gift item. It loads the item's image and sets its name, coloring the leading
 * characters black when the name contains certain words, and it uses a separate star layout for
 * type 1.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 新手步骤送TA的礼物项
 */
class NewUserGiftView@JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_new_user_pay_item, this)
    }

    /**
     * Type 1 shrinks the image to 72 by 75 dp, pins it to the start, end and top of R.id.merge,
     * and hides the name. Other types restore neither change, so a reused view keeps them.
     */
    fun bindGift(img: String?, name: String?, type: Int = 0) {
        //type==1为星星执行该代码
        if (type == 1) {
            findViewById<ImageView>(R.id.ivGift)?.apply {
                //动态更改两个参数,将照片缩小
                val rlp = ConstraintLayout.LayoutParams(
                    context.dpToPxInt(72),
                    context.dpToPxInt(75)
                )
                //水平居中

                rlp.startToStart = R.id.merge

                rlp.endToEnd = R.id.merge
                //层叠居中
                rlp.topToTop = R.id.merge
                //将更改后的参数应用到图片view上
                layoutParams = rlp
            }
            LogUtil2.error("执行星星了")
            findViewById<TextView>(R.id.tvNameGift)?.setVisibleOrGoneNonNull(false)
        }
        img?.let {
            GlideImageLoader.loadSimpleImage(context, it, findViewById<ImageView>(R.id.ivGift))
        }

        name?.let {
            // Both checks reuse one span object, so when both words appear the second setSpan
            // moves it to the first three characters. setSpan throws if the name is shorter than
            // the span end, as with a name of just 币.
            val string = SpannableString(name)
            val blackSpanColor = ForegroundColorSpan(resources.getColor(R.color.black))
            if (name.contains("币")) {
                string.setSpan(blackSpanColor, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (name.contains("财富值")) {
                string.setSpan(blackSpanColor, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            findViewById<TextView>(R.id.tvNameGift)?.text = string
        }
    }
}
