/*
 * Wraps a response code and message around an optional timer payload that may be null.
 */
package com.ixvavel.sixninexiu.bean

data class WeekStartBoxTimeBaseBean(
    val code: Int,
    val data: WeekStartBoxTimeBean?,
    val message: String
)
