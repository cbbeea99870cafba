/*
 * Holds a room count plus two separate, non-null lists of UserBase entries.
 */
package com.ixvavel.sixninexiu.bean

data class OnlineUserList(
    val roomcount:Int,
    val user: List<UserBase>,
    val list:  List<UserBase>
)
