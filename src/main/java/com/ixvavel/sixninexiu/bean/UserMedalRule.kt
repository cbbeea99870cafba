/*
 * Medal rule whose showStatus defaults to 0 and link to null.
 */
package com.ixvavel.sixninexiu.bean

data class UserMedalRule(
    val showStatus: Int = 0,
    val link: String? = null,
)
