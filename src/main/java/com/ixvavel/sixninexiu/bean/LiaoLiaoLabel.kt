/*
 * Holds an optional integer id and an optional name string.
 */
package com.ixvavel.sixninexiu.bean

data class LiaoLiaoLabel(
    val id: Int?,
    val name: String?
)
