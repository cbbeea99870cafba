/*
 * Carries a nullable YearRoomPkBean with integer type and tm fields, both defaulting to 0.
 */
package com.ixvavel.sixninexiu.bean

data class YearRoomPkChatMessage(
    val type: Int?=0,
    val tm: Int? = 0,
    val roomPkBean: YearRoomPkBean?
)
