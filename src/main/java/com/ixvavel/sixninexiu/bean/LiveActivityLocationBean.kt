/*
 * Pairs a required integer code and an optional message with an optional LiveActivityLocationData
 * list.
 */
package com.ixvavel.sixninexiu.bean

data class LiveActivityLocationBean(
    val code: Int,
    val message: String?,
    val data: List<LiveActivityLocationData>?
)
