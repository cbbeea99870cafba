/*
 * Describes one opened gift: its image, name, unit and integer count.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalOpenGift(
    val img: String,
    val gift_name: String,
    val unit: String,
    val gift_count: Int
)
