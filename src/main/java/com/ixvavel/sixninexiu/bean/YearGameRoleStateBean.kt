/*
 * Holds a response with a code, a message and a YearGameRoleState payload.
 */
package com.ixvavel.sixninexiu.bean

data class YearGameRoleStateBean(
        val code: Int,
        val data: YearGameRoleState,
        val message: String
)
