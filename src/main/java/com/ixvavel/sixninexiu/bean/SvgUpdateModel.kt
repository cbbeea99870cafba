/*
 * Serializable key-value pair with a nullable value and an integer type.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class SvgUpdateModel(
    val key: String,
    val value: String?,
    val type: Int
) : Serializable
