package com.ixvavel.sixninexiu.bean

import java.io.Serializable

//礼物及时效
data class BaseGiftExpireInfo(
    val code: Int,
    val message: String,
    val data: GiftExpireInfo?
): Serializable
