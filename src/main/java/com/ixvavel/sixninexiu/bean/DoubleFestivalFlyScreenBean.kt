/*
 * Holds one fly-screen entry: the uid, head and nickname for both user and anchor, plus a word.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalFlyScreenBean(
    val uid: Int,
    val user_head: String,
    val user_nickname: String,
    val anchor_head: String,
    val anchor_nickname: String,
    val word: String
)
