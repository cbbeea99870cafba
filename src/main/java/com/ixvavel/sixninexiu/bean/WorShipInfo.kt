/*
 * Immutable record of non-null times, seconds, profile strings, type, uid and is_worship, compared
 * by value.
 */
package com.ixvavel.sixninexiu.bean

data class WorShipInfo(
    val end_time: Long,
    val headimage: String,
    val nickname: String,
    val over_second: Long,
    val start_second: Long,
    val start_time: Long,
    val type: Int,
    val uid: String,
    val is_worship: Int,
)
