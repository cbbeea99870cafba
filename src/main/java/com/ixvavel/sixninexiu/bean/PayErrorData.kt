/*
 * Pairs a numeric code and message with an optional PayError payload that may be null.
 */
package com.ixvavel.sixninexiu.bean

data class PayErrorData(
    val code: Int,
    val message: String,
    val data: PayError?
)
