/*
 * Pairs one non-null YearGameRankRole with an integer code and a non-null message.
 */
package com.ixvavel.sixninexiu.bean

data class YearGameRankRoleBean(
    val code: Int,
    val `data`: YearGameRankRole,
    val message: String
)
