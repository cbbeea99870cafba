package com.ixvavel.sixninexiu.bean

/**
 * 情人节：数据
 */
data class ValentinesDayBean(
    val name: String?,
    val image: String?,
    val nickname: String?,
    val headimage: String?,
    val type: Int?,
    val time: Long?
)
