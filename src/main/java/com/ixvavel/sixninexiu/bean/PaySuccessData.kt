/*
 * Pairs code and message with a nullable, mutable list of PaySuccess records.
 */
package com.ixvavel.sixninexiu.bean

data class PaySuccessData(
    val code: Int,
    val message: String,
    val data: MutableList<PaySuccess>?
)
