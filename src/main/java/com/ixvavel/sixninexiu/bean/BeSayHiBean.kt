/*
 * Holds a uid, headimage and nickname, and all three strings are required.
 */
package com.ixvavel.sixninexiu.bean

data class BeSayHiBean(
    val uid:String,
    val headimage:String,
    val nickname:String
)
