/*
 * Wraps an anchor, activity or topic as one row of a multi-type list.
 */
package com.ixvavel.sixninexiu.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchContentAdapterBean(
    val type: Int,
    val anchorInfo: AnchorInfo? = null,
    val activityInfo: SearchContentActivity? = null,
    val topicInfo: Topic? = null
) : MultiItemEntity {
    /**
     * The adapter picks the row's layout from this value.
     */
    override fun getItemType(): Int = type
}
