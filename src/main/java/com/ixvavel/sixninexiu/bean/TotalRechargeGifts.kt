package com.ixvavel.sixninexiu.bean

/**
 * Every field, including num, is a nullable String. Parse before doing arithmetic.
 */
data class TotalRechargeGifts(
        val day: String?,//日期
        val gid: String?,//礼物id
        val name: String?,//礼物名字
        val ucname: String?,//用户名字
        val num: String?,//数量
        val type: String?,//礼物类型
        val unit: String?,//礼物单位
        val url: String?//礼物图标


) {
}
