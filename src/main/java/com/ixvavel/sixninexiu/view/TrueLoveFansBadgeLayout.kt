/*
 * Inflates the fans badge layout into itself at construction and lets callers fill in its title,
 * level number and badge image with updateBadge.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R

class TrueLoveFansBadgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.true_love_fans_badge_layout, this)
    }

    fun updateBadge(level: Int, badgeName: String?, resId: Int) {
        // Title and level update only when level isn't -1 and the name is non-null, so otherwise
        // the previous values stay. The badge image is set every time.
        if (level != -1 && badgeName != null) {
            findViewById<TextView>(R.id.tv_real_love_title)?.apply {
                text = badgeName
            }
            findViewById<TrueLoveStrokeTextView>(R.id.tv_real_love_level_num)?.apply {
                // This also sets the level number as that view's text.
                setTextColorByLevel(level)
            }
        }
        findViewById<ImageView>(R.id.iv_real_love_badge)?.apply {
            setImageResource(resId)
        }
    }
}
