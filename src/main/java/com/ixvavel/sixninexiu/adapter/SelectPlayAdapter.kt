/*
 * Fills each item_select_play row with its string. runCatching discards any exception thrown by
 * setText, so a failing row is left as it was.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R

class SelectPlayAdapter(val context: Context,data:List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_play,data) {
    override fun convert(baseViewHolder: BaseViewHolder?, item: String?) {
        runCatching {
            baseViewHolder?.setText(R.id.item_select_play_content_tv,item)
        }
    }
}
