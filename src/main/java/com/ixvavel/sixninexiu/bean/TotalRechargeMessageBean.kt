/*
 * Holds nullable act_url, amount, type and a list of TotalRechargeMessageInfoBean entries, and is
 * Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class TotalRechargeMessageBean(
    val act_url: String?,
    val amount: Int?,
    val info: List<TotalRechargeMessageInfoBean>?,
    val type: Int?
) : Serializable
