/*
 * Single-method callback for a click on a given view.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

import android.view.View

/**
 * 定义视图点击事件接口
 */
interface ViewClickListener {
    fun onClick(view: View)
}
