/*
 * Three nullable strings, each defaulting to empty when not supplied.
 */
package com.ixvavel.sixninexiu.bean

data class EndLiveData(
    val count: String? = "",
    val name: String? = "",
    val url: String? = ""
)
