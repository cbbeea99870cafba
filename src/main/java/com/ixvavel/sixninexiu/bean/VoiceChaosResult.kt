/*
 * Immutable data holder that pairs a left and a right participant with type, timing and optional
 * content fields.
 */
package com.ixvavel.sixninexiu.bean

data class VoiceChaosResult(
    val type: Int,
    val next_time: String,
    val over_second: Int,
    val voiceChaosContentResult: VoiceChaosContentResult?,
    val leftuid: String?,
    val leftnickname: String?,
    val leftheadimage: String?,
    val rightuid: String?,
    val rightnickname: String?,
    val rightheadimage: String
)
