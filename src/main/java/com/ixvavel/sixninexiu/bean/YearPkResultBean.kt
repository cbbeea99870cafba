/*
 * Holds a response with a code, a message and a non-null YearPkResult payload.
 */
package com.ixvavel.sixninexiu.bean

data class YearPkResultBean(
        val code: Int,
        val data: YearPkResult,
        val message: String
)
