/*
 * Three optional strings (name, url and content), each defaulting to null.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGiftOpenDataBean(
        val name: String? = null,
        val url: String? = null,
        val content: String? = null
)
