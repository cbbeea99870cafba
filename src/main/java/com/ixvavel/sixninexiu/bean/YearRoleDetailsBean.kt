/*
 * Wraps a non-null YearRoleDetails payload with an integer code and a message.
 */
package com.ixvavel.sixninexiu.bean

data class YearRoleDetailsBean(
    val code: Int,
    val data: YearRoleDetails,
    val message: String
)
