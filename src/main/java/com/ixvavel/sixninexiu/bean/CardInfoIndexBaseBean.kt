/*
 * Envelope around CardInfoIndexBean; code defaults to 0, but message must be passed.
 */
package com.ixvavel.sixninexiu.bean

data class CardInfoIndexBaseBean(
        val code: Int? = 0,
        val message: String?,
        val data: CardInfoIndexBean?)
