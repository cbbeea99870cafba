/*
 * A count tile with a label for a personal-center screen. It inflates its own layout, takes the
 * label from XML attributes, and lets the owner set the number, a reminder dot, a click action and
 * a text colour. The setters only touch views inflated in init, so they may run in any order after
 * construction.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.FontManager
import kotlinx.android.synthetic.main.view_person_center_friend_item.view.*

@SuppressLint("Recycle")
class PersonFriendItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation must come first, because every later lookup of tvName, tvNumber and
        // ivRemindDot reads children attached here.
        LayoutInflater.from(context).inflate(R.layout.view_person_center_friend_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PersonFriendItemView)
        val name = ta.getText(0)
        // When this AppConfigStore flag is set, both texts start in color_f8f8f8, and a later
        // setSkinColor call overrides that.
        if (AppConfigStore.getInstance().isShowNew2022Year) {
            findViewById<TextView>(R.id.tvNumber).setTextColor(ContextCompat.getColor(context, R.color.color_f8f8f8))
            findViewById<TextView>(R.id.tvName).setTextColor(ContextCompat.getColor(context, R.color.color_f8f8f8))
        }
        tvName.text = name
        ta.recycle()
    }

    fun setDotVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivRemindDot)?.setVisibleOrGoneNonNull(visible)
    }

    fun setNumber(theNumber: Int?) {
        // The FontManager typeface is applied only when one is returned. A null count shows as
        // "0", and 12 shows "12".
        FontManager.getTypeface(context)?.let {
            findViewById<TextView>(R.id.tvNumber)?.typeface = it
        }
        tvNumber.text = (theNumber ?: 0).toString()
    }

    fun setOnclickItem(click: () -> Unit) {
        setOnClickListener { click.invoke() }
    }

    // A non-empty string such as "#FF8800" is parsed by Color.parseColor. Null or empty falls back
    // to white, and a string that parseColor rejects throws into the catch, which also sets white.
    fun setSkinColor(color: String?) {
        try {
            if (!color.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvNumber).setTextColor(Color.parseColor(color))
                findViewById<TextView>(R.id.tvName).setTextColor(Color.parseColor(color))
            } else {
                findViewById<TextView>(R.id.tvNumber).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
            }
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tvNumber).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tvName).setTextColor(Color.WHITE)
        }
    }

}
