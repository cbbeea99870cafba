/*
 * Five required integer fields, plus an optional info string that defaults to null.
 */
package com.ixvavel.sixninexiu.bean

data class NewUserGiftBean(
        val topOne: Int,
        val topTwo: Int,
        val botOne: Int,
        val botTwo: Int,
        val botThree: Int,
        val info: String? = null
)
