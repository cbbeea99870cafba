/*
 * Holds a nullable url beside a gameName that is declared non-null.
 */
package com.ixvavel.sixninexiu.bean

data class PartyWebInfo(
    val url: String?,
    val gameName: String
)
