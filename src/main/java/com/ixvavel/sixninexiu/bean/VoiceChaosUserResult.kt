/*
 * Immutable data holder for one user's result, carrying that user's identity, the mvp user's
 * identity, and price, level and box values.
 */
package com.ixvavel.sixninexiu.bean

data class VoiceChaosUserResult(
    val mvpuid: String,
    val mvp_nickname: String,
    val mvp_headimage: String,
    val uid: String,
    val headimage: String,
    val nickname: String,
    val level: String,
    val rid: String,
    val roomtype: String,
    val totalprice: String,
    val box_level: Int,
    val limit_over_score: Long,
    val result: String,
    val win_box_level: Int,
    val jinzhu_over_second: Int,
)
