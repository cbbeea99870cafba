/*
 * Response envelope pairing a code and message with a nullable SendBagBean body.
 */
package com.ixvavel.sixninexiu.bean

data class SendBagBaseBean(
    val code: Int,
    val message: String,
    val data: SendBagBean?
)
