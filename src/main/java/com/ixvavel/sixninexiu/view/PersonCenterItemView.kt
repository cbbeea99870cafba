/*
 * Inflates a settings-style row and sets its icon, title, toggle, arrow and bottom divider from
 * styled attributes. Setters then control an over-time badge, a remind dot, the divider and click
 * handling.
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
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundTextView

@SuppressLint("Recycle")
class PersonCenterItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_person_center_item, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.PersonCenterItemView)
        // Styleable indices are 0 icon, 1 title, 2 arrow, 3 divider and 4 toggle. The arrow shows
        // when the hideArrow flag is true, which is also its default.
        val title = a.getText(1)
        val icon = a.getResourceId(0, -1)
        val isToggle = a.getBoolean(4, false)
        val hideArrow = a.getBoolean(2, true)
        val showBottomDivider = a.getBoolean(3, false)
        if(icon != -1){
            findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
        }
        title?.let {
            findViewById<TextView>(R.id.tvTitle).text = it
        }
        findViewById<MyToggleButton>(R.id.toggleBt).setVisibleOrGoneNonNull(isToggle)
        findViewById<ImageView>(R.id.ivArrow).setVisibleOrGoneNonNull(hideArrow)

        findViewById<View>(R.id.viewDivider).setVisibleOrGoneNonNull(showBottomDivider)

        a.recycle()
        // Posted, so it runs after construction and replaces any padding set before then. The side
        // values are converted from dp, while the bottom value of 11 is raw pixels.
        post {
             setPadding(context.dpToPxInt(14), 0, context.dpToPxInt(11), 11)
        }
    }

    /**
     * Calling with only false also sets the badge text to empty.
     */
    fun setOverContent(isOver: Boolean, overContent: String = "") {
        findViewById<RoundTextView>(R.id.tvRemindTimeOver)?.setVisibleOrGoneNonNull(isOver)
        findViewById<RoundTextView>(R.id.tvRemindTimeOver)?.text = overContent
    }

    fun setDividerVisible(isVisible: Boolean) {
        findViewById<View>(R.id.viewDivider)?.setVisibleOrGoneNonNull(isVisible)
    }
    fun setDotVisible(isVisible: Boolean) {
        findViewById<ImageView>(R.id.ivRemindDot)?.setVisibleOrGoneNonNull(isVisible)
    }

    fun setOnclickItem(click: () -> Unit) {
        // Replaces any listener set earlier on the row.
        setOnClickListener { click() }
    }

}
