package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * The "data" of a voice chaos game message (requestType 2/3); user holds one entry per camp.
 */
data class VoiceChaosContentResult(
    val type: String,
    val state: String,
    val is_pk: Int,
    val pkid: String,
    val startime: String,
    val nowtime: Long,
    val remaintime: Int,
    val rest_time: Int,
    val reward_time: Int,
    val success_path: String,
    val failUid: String,
    val failRid: String,
    val user: List<VoiceChaosUserResult>
) : Serializable
