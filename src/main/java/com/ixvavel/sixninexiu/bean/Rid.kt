package com.ixvavel.sixninexiu.bean

/**
* 房间rid实体
 */
data class Rid(
    val rid: String,
    val room_type: Int
) {
}
