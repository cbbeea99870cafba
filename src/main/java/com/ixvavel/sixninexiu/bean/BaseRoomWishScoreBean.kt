/*
 * Response wrapper pairing a non-null CelebrationBean with a nullable code and message.
 */
package com.ixvavel.sixninexiu.bean

data class BaseRoomWishScoreBean(
       val data: CelebrationBean,
       val code: Int?,
       val message: String?
)
