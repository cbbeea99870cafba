/*
 * Immutable pair of integer fields, with generated equality and copy.
 */
package com.ixvavel.sixninexiu.bean

data class OldUserReturnV4Bean(
    val old_user_v4:Int,
    val is_come:Int
)
