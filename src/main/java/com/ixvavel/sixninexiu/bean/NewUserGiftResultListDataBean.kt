/*
 * Holds the same three nullable strings as NewUserGiftOpenDataBean, but in url, content, name
 * order, so positional constructor calls differ.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGiftResultListDataBean(
        val url: String? = null,
        val content: String? = null,
        val name: String? = null
)
