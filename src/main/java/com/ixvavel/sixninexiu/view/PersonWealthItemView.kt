/*
 * A wealth tile that takes its category label, background, logo and whether to keep tv_yue from
 * XML attributes, then shows an amount through bindWealthValues.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.FontManager
import kotlinx.android.synthetic.main.view_person_center_wealth_item.view.*

@SuppressLint("Recycle")
class PersonWealthItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_person_center_wealth_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PersonWealthItemView)
        ta.getText(4)
        val name = ta.getText(0)
        val mBg = ta.getDrawable(1)
        val mGold = ta.getDrawable(2)
        val isYue = ta.getBoolean(3, false)
        // The attribute defaults to false, so tv_yue is hidden unless the XML sets it to true.
        if (!isYue) findViewById<TextView>(R.id.tv_yue).setVisibleOrGoneNonNull(false)
        // Null drawables leave the layout's own images in place.
        if (mBg != null) ivPersonWealthBg.setImageDrawable(mBg)
        if (mGold != null) ivGoldLogo.setImageDrawable(mGold)
        tvCategory.text = name
        ta.recycle()
    }

    // A null count shows "0". A null or empty suffix hides tvWan, and otherwise tvWan shows the
    // suffix, so ("12", null) gives "12" alone.
    fun bindWealthValues(count: String?, suffix: String?, showTitle: Boolean = true, showFirstRecharge: Boolean = false) {
        FontManager.getTypeface(context)?.let {
            findViewById<TextView>(R.id.tvNumber)?.typeface = it
        }
        tvNumber?.text = count ?: "0"
        if (suffix.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvWan).setVisibleOrGoneNonNull(false)
        } else {
            findViewById<TextView>(R.id.tvWan).setVisibleOrGoneNonNull(true)
            findViewById<TextView>(R.id.tvWan)?.text = suffix
        }

        if (showTitle) {
            findViewById<TextView>(R.id.tvTitle).setVisibleOrGoneNonNull(true)
        } else {
            // When showTitle is false the title is set INVISIBLE, which keeps its space in the
            // layout.
            findViewById<TextView>(R.id.tvTitle).apply {
                visibility = View.INVISIBLE
            }
        }


    }

}
