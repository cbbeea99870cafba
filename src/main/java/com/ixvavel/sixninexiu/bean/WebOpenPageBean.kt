/*
 * Pairs an optional room id with an optional info string; either may be null.
 */
package com.ixvavel.sixninexiu.bean

data class WebOpenPageBean(
    val rid: String?,
    val info: String?
)
