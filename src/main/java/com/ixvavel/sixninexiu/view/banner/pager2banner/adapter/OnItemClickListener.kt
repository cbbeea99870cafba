/*
 * Callback that receives a banner click with its real, unpadded position.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

/**
 * 定义Item点击回调接口
 */
interface OnItemClickListener {
    fun onItemClick(position: Int)
}
