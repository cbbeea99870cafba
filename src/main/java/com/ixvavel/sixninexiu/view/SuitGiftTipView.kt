/*
 * Compound view that shows the suit gift tip, built by inflating view_suit_gift_tip into itself.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

/**
 * 礼物套装提示view
 **/
class SuitGiftTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as root attaches the inflated children directly to this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.view_suit_gift_tip, this)
    }
}
