/*
 * Holds showFlag plus nullable pic and url strings.
 */
package com.ixvavel.sixninexiu.bean

data class AdvanceShowData(
    val showFlag: Boolean,
    val pic: String?,
    val url: String?
)
