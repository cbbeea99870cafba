/*
 * Holds a single integer hero value in an immutable data class.
 */
package com.ixvavel.sixninexiu.bean

data class YearGameRoleState(
    val hero: Int
)
