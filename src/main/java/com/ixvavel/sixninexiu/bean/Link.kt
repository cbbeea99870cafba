/*
 * Carries optional link, title and wap_url strings, plus a required integer type.
 */
package com.ixvavel.sixninexiu.bean

data class Link(
    val link: String?,
    val title: String?,
    val wap_url: String?,
    val type:Int
)
