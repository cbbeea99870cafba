/*
 * Immutable data class pairing a gid with a code; equality compares both.
 */
package com.ixvavel.sixninexiu.bean

data class RedPointBean(
    val gid: Int, val code: Int
)
