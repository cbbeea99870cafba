/*
 * Entry of TotalRechargeMessageBean.info; all eight fields, num and day included, are nullable
 * Strings.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class TotalRechargeMessageInfoBean(
    val day: String?,
    val gid: String?,
    val name: String?,
    val num: String?,
    val type: String?,
    val ucname: String?,
    val unit: String?,
    val url: String?
) : Serializable
