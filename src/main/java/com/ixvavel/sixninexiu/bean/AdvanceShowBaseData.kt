/*
 * Wraps a code, a nullable message and an AdvanceShowData payload that cannot be null.
 */
package com.ixvavel.sixninexiu.bean

data class AdvanceShowBaseData(
    val code: Int,
    val message: String?,
    val data: AdvanceShowData
)
