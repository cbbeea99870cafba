/*
 * Holds a code, a nullable message and a SeeMeData list that defaults to null.
 */
package com.ixvavel.sixninexiu.bean

data class AccountSeeMeResponse(
    val code: Int,
    val message: String?,
    val data: List<SeeMeData>? = null
)
