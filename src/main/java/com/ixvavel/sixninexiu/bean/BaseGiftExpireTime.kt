package com.ixvavel.sixninexiu.bean

import java.io.Serializable

//礼物时效
data class BaseGiftExpireTime(
    val code: Int,
    val message: String,
    val data: HashMap<Int,Long>?
): Serializable
