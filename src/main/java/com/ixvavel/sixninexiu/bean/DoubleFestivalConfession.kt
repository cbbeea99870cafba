/*
 * Payload with an Int surplusTime, a nullable anchor_head, and non-null user_head and ac_url
 * strings.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalConfession(
    val surplusTime: Int,
    val anchor_head: String?,
    val user_head: String,
    val ac_url: String
)
