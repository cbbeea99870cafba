/*
 * Holds one page of LiaoLiaoBean items, with last_page and is_show_tab integers, all nullable.
 */
package com.ixvavel.sixninexiu.bean

data class LiaoLiaoLastPageBean(
    val last_page: Int?,
    val is_show_tab: Int?,
    val data: List<LiaoLiaoBean>?
)
