/*
 * Response envelope whose TotalData body is non-null, unlike the other envelopes here.
 */
package com.ixvavel.sixninexiu.bean

data class SendSkillPiaoData(
    val code: Int,
    val message: String,
    val data: TotalData
)
