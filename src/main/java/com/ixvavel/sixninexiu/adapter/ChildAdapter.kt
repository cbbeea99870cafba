/*
 * Shows tag entries from HomeTagInfo in two row layouts chosen by item type. Both layouts are
 * filled by the same binding. A custom holder finds the icon and name views once when it is
 * created.
 */
package com.ixvavel.sixninexiu.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2

class ChildAdapter(data: List<HomeTagInfo.DataBean>) : BaseMultiItemQuickAdapter<HomeTagInfo.DataBean,ChildAdapter.ApplicationHolder>(data) {

    init {
        // Types 0 and 1 map to different layouts but bind the same way. Any other type leaves the
        // row unbound.
        addItemType(0, R.layout.adapter_child_adapter_item)
        addItemType(1, R.layout.adapter_child_adapter_fool_item)
    }

    private fun bindItem(helper: ApplicationHolder, item: HomeTagInfo.DataBean) {
        LogUtil2.debug(item.toString())
        // The string template turns a null name into the text "null" before it is formatted. The
        // whole row's parent view is registered for the adapter's child click callback.
        helper.setText(R.id.tv_child, CommonUtils.formatLargeNumberString("""${item.name}"""))
                .addOnClickListener(R.id.parent)
        GlideImageLoader.loadImageDefaultCache(mContext, item.pic, helper.iconView)
    }

    override fun convert(helper: ApplicationHolder, item: HomeTagInfo.DataBean) {
        val viewType = helper.itemViewType
        when (viewType) {
            0 -> bindItem(helper, item)
            1 -> bindItem(helper, item)
            else -> {
            }
        }
    }

    inner class ApplicationHolder(view: View) : BaseViewHolder(view) {
        /**
         * Both views are looked up once per holder. A layout without these ids fails with a cast
         * error when the holder is created.
         */
        var iconView: ImageView = view.findViewById<View>(R.id.iv_child) as ImageView
        var nameView: TextView = view.findViewById<View>(R.id.tv_child) as TextView
    }

}
