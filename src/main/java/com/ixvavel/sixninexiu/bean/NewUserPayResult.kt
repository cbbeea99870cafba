/*
 * Pairs an optional list with a nullable content string that has no default.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserPayResult(
    val data: List<NewUserGiftResultDataBean>? = null,
    val content: String?
)
