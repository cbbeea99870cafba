/*
 * Describes one entry by uid, nickname, headImage and level, with startTime, setTime, setTimeDesc
 * and type.
 */
package com.ixvavel.sixninexiu.bean

data class BanListData(
    val headImage: String,
    val level: Int,
    val nickname: String,
    val startTime: String,
    val setTime: Int,
    val setTimeDesc: String,
    val type: Int,
    val uid: Int
)
