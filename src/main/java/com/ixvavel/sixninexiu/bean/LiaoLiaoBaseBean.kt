/*
 * Wraps a code, a nullable message and a nullable LiaoLiaoLastPageBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class LiaoLiaoBaseBean(
    val code: Int,
    val message: String?,
    val data: LiaoLiaoLastPageBean?
)
