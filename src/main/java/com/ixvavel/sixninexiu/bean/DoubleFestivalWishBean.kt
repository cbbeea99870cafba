/*
 * Groups the talent and wish_complete strings with a nullable list of wished gifts.
 */
package com.ixvavel.sixninexiu.bean

data class DoubleFestivalWishBean(
    val talent: String,
    val wish_complete: String,
    val gift_wish: List<DoubleFestivalWishGiftBean>?
)
