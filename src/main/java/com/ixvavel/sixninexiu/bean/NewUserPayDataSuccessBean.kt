/*
 * Three optional strings, all null by default, written through Java serialization.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class NewUserPayDataSuccessBean(
    val url: String? = null,
    val content: String? = null,
    val name: String? = null
) : Serializable
