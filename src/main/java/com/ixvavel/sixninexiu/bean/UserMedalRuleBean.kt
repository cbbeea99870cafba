/*
 * Pairs a code and message with a UserMedalRule that defaults to null.
 */
package com.ixvavel.sixninexiu.bean

data class UserMedalRuleBean(
    val code: Int,
    val message: String?,
    val data: UserMedalRule? = null
)
