/*
 * Pairs a required integer code and an optional message with an optional LiaoLiaoBean list.
 */
package com.ixvavel.sixninexiu.bean

data class LiaoLiaoUserBaseBean(
    val code: Int,
    val message: String?,
    val data: List<LiaoLiaoBean>?
)
