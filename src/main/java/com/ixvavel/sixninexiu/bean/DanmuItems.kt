/*
 * Response wrapper holding a status code, an optional message and a nullable list of DanmuItem
 * entries.
 */
package com.ixvavel.sixninexiu.bean

data class DanmuItems(
    val code: Int,
    val message: String?,
    val data:List<DanmuItem>?
)
