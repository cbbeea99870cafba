/*
 * Payload of TotalRechargeResultbean, holding actUrl, a TotalRechargeGifts list and a Long
 * remainTime, each nullable.
 */
package com.ixvavel.sixninexiu.bean

data class TotalRechargebean(
    val actUrl: String?,
    val list: List<TotalRechargeGifts>?,
    val remainTime: Long?
)
