/*
 * Payload holding nullable banners, options, tips, agreement fields and UserInfo; only
 * show_agreement has a default, which is zero.
 */
package com.ixvavel.sixninexiu.bean

data class Data(
    val agreement_name: String?,
    val allow_other_money: Int,
    val banners: List<Banner>?,
    val forbid_tip: String?,
    val options: List<Option>?,
    val recharge_agreement: String?,
    val show_agreement: Int = 0,
    val tips: String?,
    val user_info: UserInfo?
)
