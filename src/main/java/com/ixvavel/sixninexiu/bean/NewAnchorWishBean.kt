/*
 * Pairs an Int code and message string with a WishData payload, compared field-by-field.
 */
package com.ixvavel.sixninexiu.bean

data class NewAnchorWishBean(
    val code: Int,
    val data: WishData,
    val message: String
)
