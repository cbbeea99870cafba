/*
 * Envelope whose data is a plain Int; message and code may be null.
 */
package com.ixvavel.sixninexiu.bean

data class ShowNewUserBagBean(
    val data: Int,
    val message: String?,
    val code: Int?
)
