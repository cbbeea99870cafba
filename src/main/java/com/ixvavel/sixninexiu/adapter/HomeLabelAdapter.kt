/*
 * Binds home tag entries (name and picture) into HomeLabelHolder rows and passes the tapped entry
 * to an optional onClick callback.
 */
package com.ixvavel.sixninexiu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HomeTagInfo.DataBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader

class HomeLabelAdapter(
    data:List<DataBean>,

    val onClick:((resultBean: DataBean)->Unit)? = null)
    :BaseQuickAdapter<DataBean, HomeLabelHolder>(R.layout.adapter_child_adapter_item, data) {
    override fun convert(helper: HomeLabelHolder?, item: DataBean?) {

        if (helper != null && item != null) {
            // A null name shows as empty text.
            helper.textView.text = item.name ?: ""
            GlideImageLoader.loadImageDefaultCache(helper.imageView.context,item.pic,helper.imageView)
            // The listener is set again on each bind, so a recycled row reports its current item;
            // taps do nothing when onClick is null.
            helper.itemView.setOnClickListener {
                onClick?.invoke(item)
            }

        }

    }
}
