/*
 * Lists search suggestions and colors the first place where the typed search text appears in each
 * item. convert puts a foreground color span over that match and sets the result on the item's
 * text view; items with no match are shown plain.
 */
package com.ixvavel.sixninexiu.view

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R

class SearchAssociatedAdapter(data: List<String>, val searchContent: String) : BaseQuickAdapter<String?, BaseViewHolder?>(R.layout.item_search_associated, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null || item == null) {
            return
        }
        val spannable = SpannableStringBuilder(item)
        // Matching is case-sensitive, and only the first occurrence is colored.
        val index = item.indexOf(searchContent)
        if (index != -1) {
            val colorSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.color_ff3366))
            spannable.setSpan(colorSpan, index, index + searchContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        helper.setText(R.id.searchAssociatedTv, spannable)
    }
}
