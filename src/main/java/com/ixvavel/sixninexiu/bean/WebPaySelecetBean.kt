package com.ixvavel.sixninexiu.bean

/**
 *   des: 充值选择页参数
 **/
data class WebPaySelecetBean(
    val subType: String,
    val payCount: String,
    val roomId: Int?
)
