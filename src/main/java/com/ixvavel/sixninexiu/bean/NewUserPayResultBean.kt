/*
 * Wraps a required numeric code with an optional message and NewUserPayResult payload.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserPayResultBean(
    val code: Int,
    val message: String? = null,
    val data: NewUserPayResult? = null
)
