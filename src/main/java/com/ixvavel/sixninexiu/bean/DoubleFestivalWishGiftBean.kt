/*
 * One wished gift. The gid may be null, and now_num and num are strings.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalWishGiftBean(
    val gid: Int?,
    val gift_name: String,
    val gift_id: String,
    val gift_img: String,
    val now_num: String,
    val num: String
)
