/*
 * Lays out city names in a three-column grid and highlights every city whose name contains the tag
 * stored in the application. Each bind rebuilds the item's constraints with a ConstraintSet, so
 * the label's horizontal placement depends only on its position in the layout.
 */
package com.ixvavel.sixninexiu.adapter

import android.text.TextUtils

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.CitySelect
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.ixvavel.sixninexiu.view.shape.RoundViewDelegate

class CitySelectAdapter(data: List<CitySelect>) :
    BaseQuickAdapter<CitySelect, BaseViewHolder>(R.layout.item_city_select, data) {


    override fun convert(helper: BaseViewHolder?, item: CitySelect?) {

        if (helper == null || item == null) return

        helper.setText(R.id.citySelectTv, item.name)
        val citySelectTv = helper.getView<RoundTextView>(R.id.citySelectTv)
        // Highlight the city matching the province the user selected
        if (!TextUtils.isEmpty(ZalvoTiaApplication.appDataTag)
            && item.name?.contains(ZalvoTiaApplication.appDataTag) == true
        ) {
            // Both branches set the background and text color so that recycled views drop an old
            // highlight.
            val delegate: RoundViewDelegate = citySelectTv.delegate
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1aff567b))
            citySelectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
        } else {
            val delegate: RoundViewDelegate = citySelectTv.delegate
            delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f8f8f8))
            citySelectTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
        }


        // Align the item left, centered or right depending on its column in a 3-column grid
        val set = ConstraintSet()
        set.clone(helper.itemView as? ConstraintLayout)
        // Both horizontal constraints are cleared first, so constraints left over from the view's
        // previous position do not add to the new ones.
        set.clear(R.id.citySelectTv, ConstraintSet.START)
        set.clear(R.id.citySelectTv, ConstraintSet.END)
        // For example, position 4 gives 4 % 3 = 1 and the label is centered, position 5 gives 2
        // and it sits on the right, and position 6 gives 0 and it sits on the left.
        if (helper.layoutPosition % 3 == 1) {
            set.connect(R.id.citySelectTv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(R.id.citySelectTv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else if (helper.layoutPosition % 3 == 2) {
            set.connect(R.id.citySelectTv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            set.connect(R.id.citySelectTv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }
        // The cast gives null if the item root is not a ConstraintLayout.
        set.applyTo(helper.itemView as? ConstraintLayout)


    }

}
