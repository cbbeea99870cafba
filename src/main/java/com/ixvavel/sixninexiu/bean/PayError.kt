package com.ixvavel.sixninexiu.bean

/**
description:支付失败后的商品信息
 */

data class PayError(
    val name: String,
    val img_url: String,
    val send_count: Int,
    val send_type: String?
)
