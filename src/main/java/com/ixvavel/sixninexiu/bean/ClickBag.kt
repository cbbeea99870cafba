/*
 * Immutable gift entry; price is kept as text rather than a number.
 */
package com.ixvavel.sixninexiu.bean

data class ClickBag(
    val gid: Int,
    val count: Int,
    val giftName: String,
    val giftType: Int,
    val price: String,
    val receiveBagCount: Int
)
