/*
 * Result of a send: the uids that succeeded (possibly null) plus a description.
 */
package com.ixvavel.sixninexiu.bean

data class SendBagBean(
    val sendSuccessUids: List<String>?,
    val sendDesc: String
)
