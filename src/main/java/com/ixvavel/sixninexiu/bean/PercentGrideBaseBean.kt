/*
 * Pairs message and code with a non-null list of PercentGrideBean entries.
 */
package com.ixvavel.sixninexiu.bean

data class PercentGrideBaseBean(
    val message: String,
    val code: Int,
    val data: List<PercentGrideBean>
)
