/*
 * Holds a gift id and name, with is_light kept as an Int.
 */
package com.ixvavel.sixninexiu.bean

data class PersonalGiftWall(
        val gid: Int,
        val giftname: String,
        val is_light: Int
)
