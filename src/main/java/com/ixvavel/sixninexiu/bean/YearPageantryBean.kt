/*
 * Holds one left-versus-right pairing, each side's avatar, nickname, room id, score, live status
 * and uid, plus a background image, total remaining time and a guild-membership flag.
 */
package com.ixvavel.sixninexiu.bean

data class YearPageantryBean(
        val url: String?,//背景图
        val left_headimage: String?,
        val left_nickname: String?,
        val time: Int,//总剩余时间
        val left_rid: String?,//roomId
        val left_score: Long,
        val left_status: Int,//直播状态，1直播，0下播
        val left_uid: Int,//uid

        val right_headimage: String?,
        val right_nickname: String?,
        val right_rid: String?,
        val right_score: Long,
        val right_status: Int,
        val right_uid: Int,
        val is_consortia: Int// 是否有加入公会 1是 0否
)
