/*
 * A selectable option row that inflates its own layout and shows a selected or unselected icon
 * next to one of two fixed labels. Selection and type are set through separate calls, and neither
 * call stores state in the view.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import kotlinx.android.synthetic.main.view_rank_setting_select.view.*

class RankSettingSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the parent attaches the inflated children to this view, which is what
        // lets selectIv and selectTv resolve.
        LayoutInflater.from(context).inflate(R.layout.view_rank_setting_select, this)
    }

    /**
     * 设置是否选中
     */
    fun setSelect(isSelect: Boolean) {
        if (isSelect) {
            selectIv.setImageResource(R.drawable.icon_rank_setting_select)
        } else {
            selectIv.setImageResource(R.drawable.icon_rank_setting_unselect)
        }
    }

    /**
     * 设置类型
     */
    fun setType(type: Int) {
        // Any value other than TYPE_RANK_ARROW, including TYPE_CONTRIBUTION or an unknown number,
        // shows the contribution label.
        if (type == TYPE_RANK_ARROW) {
            selectTv.text = "显示上下箭头"
        } else {
            selectTv.text = "显示贡献值"
        }
    }

    companion object {
        const val TYPE_CONTRIBUTION = 1
        const val TYPE_RANK_ARROW = 2
    }
}
