/*
 * Response wrapper whose data list is nullable, so callers must null-check it before reading
 * results.
 */
package com.ixvavel.sixninexiu.bean

data class StoreBuyResultBean(
        val code: Int,
        val data: List<StoreBuyResult>?,
        val message: String
)
