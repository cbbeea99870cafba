/*
 * Pairs a code with a Banner list and message, both of which may be null.
 */
package com.ixvavel.sixninexiu.bean

data class PersonBannerResult(
    val code: Int,
    val data: List<Banner>?,
    val message: String?,
)
