package com.ixvavel.sixninexiu.bean

/**
 * 许愿信息实体类
 */
data class WishInfo(val giftList: List<Gift>, val nick_name: String, val wish_think: String)
