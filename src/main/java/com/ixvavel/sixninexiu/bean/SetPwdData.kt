/*
 * Two optional tip strings, verify and update, each defaulting to null.
 */
package com.ixvavel.sixninexiu.bean

data class SetPwdData(
    val verify_tip: String? = null,
    val update_tip: String? = null
)
