/*
 * Immutable wish data in which only helpInfo, wishInfo, nickname, wish_think and user_info may be
 * null.
 */
package com.ixvavel.sixninexiu.bean

data class AnchorWishInfoBean(
    val helpInfo: HelpInfo?,
    val type: Int,
    val wishInfo: WishInfo?,
    val wish_info_five: List<String>,
    val nickname: String?,
    val wish_think: String?,
    val user_info: List<WishUserInfo>?,
    val gid: Long,
    val arr_count: Int,
    val uid: String
)
