/*
 * Wraps a response code and message around an optional open-box result that may be null.
 */
package com.ixvavel.sixninexiu.bean

data class WeekStartOpenBoxBaseBean(
    val code: Int,
    val data: WeekStartOpenBoxBean?,
    val message: String
)
