/*
 * Response envelope where both the ServiceData body and the message may be null.
 */
package com.ixvavel.sixninexiu.bean

data class ServiceBaseData(
    val code: Int,
    val data: ServiceData?,
    val message: String?
)
