/*
 * Padding counts used by the banner adapter's loop-mode position mapping.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.adapter

object BannerConstants {
    // 循环模式下额外添加的条目总数
    const val TYPE_COUNT: Int = 4

    // 循环模式下第一个真实条目之前的额外条目数
    const val PADDING: Int = 2
}
