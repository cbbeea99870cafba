/*
 * Wraps a code that defaults to 0, with nullable message and gift list.
 */
package com.ixvavel.sixninexiu.bean

data class RandomGiftBaseBean(
    val code: Int? = 0,
    val message: String?,
    val data: List<RandomGiftBean>?
)
