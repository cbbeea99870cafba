/*
 * Inflates a fixed layout into itself and shows one of two mutually exclusive states, a worship
 * group or a guide view, chosen by a persisted flag read from AppCnfSpHelper. refreshWorshipState
 * can be called again later to re-read the flag, and setCountDownText writes to a text view in the
 * same layout.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import kotlin.jvm.JvmOverloads

class SuitGiftWorshipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_suit_gift_worship, this)
        // This must follow the inflate, because the lookups find nothing before the layout's
        // children are added.
        refreshWorshipState()
    }

    /**
     *
     * 刷新膜拜状态
     */
    fun refreshWorshipState(){
        if (AppCnfSpHelper.getInstance().isWorshipStatus){
            findViewById<Group>(R.id.group_worship).visibility= View.VISIBLE
            findViewById<View>(R.id.worshipGuide).visibility = View.GONE
        }else{
            findViewById<Group>(R.id.group_worship).visibility= View.GONE
            findViewById<View>(R.id.worshipGuide).visibility = View.VISIBLE
        }
    }

    fun setCountDownText(text:String){
        findViewById<TextView>(R.id.tv_worship_time).setText(text)
    }
}
