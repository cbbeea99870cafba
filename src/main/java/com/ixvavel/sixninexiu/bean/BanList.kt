/*
 * Wraps code, message and DataX data; all three fields are non-null.
 */
package com.ixvavel.sixninexiu.bean

data class BanList(
    val code: Int,
    val data: DataX,
    val message: String
)
