/*
 * Holds totals, ranks and user entries; userrank is a var MutableList, so it can be swapped or
 * edited.
 */
package com.ixvavel.sixninexiu.bean

data class CardInfoIndexBean(
        val total: String?,
        var userrank: MutableList<CardInfoUserRankBean>?,
        val nickname: String?,
        val headimage: String?,
        val anchorrank: Int? = 0,
        val lightTotalNum: Int = 0)
