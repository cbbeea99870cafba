package com.ixvavel.sixninexiu.bean

/**
 *   des:许愿帮我实体类
 **/
data class WishData (
    val helpInfo: HelpInfo,
    val wishInfo: WishInfo
)
