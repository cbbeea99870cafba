/*
 * Pairs a nullable list of PkRound entries with a non-null succ value.
 */
package com.ixvavel.sixninexiu.bean

data class YearPkResult(
        val data: List<PkRound>?,
        val succ: Int
)
