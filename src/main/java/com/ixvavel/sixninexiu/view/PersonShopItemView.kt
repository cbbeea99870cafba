/*
 * A shortcut tile with a label, whose icon and label come from the view's XML attributes. Its
 * setters change the label, show a reminder dot and attach a click action.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_person_center_shop_item.view.*

@SuppressLint("Recycle")
class PersonShopItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_person_center_shop_item, this)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PersonShopItemView)
        val name = ta.getText(1)
        // Without an icon attribute, the -1 default leaves whatever image the inflated layout
        // gives ivTop.
        val mTop = ta.getResourceId(0, -1)
        if (mTop != -1) ivTop.setImageResource(mTop)
        tvName.text = name
        ta.recycle()
    }

    fun setDotVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivRemindDot)?.setVisibleOrGoneNonNull(visible)
    }

    fun setOnclickItem(click: () -> Unit) {
        setOnClickListener { click.invoke() }
    }

    fun setText(text: String) {
        // Replaces the label read from XML in init.
        findViewById<TextView>(R.id.tvName)?.text = text
    }

}
