/*
 * Serializable rank row holding rank, rid, headimage, nickname, a Long hot count, status, diff
 * fields and nullable medals.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class HotRankData(
        val rank: String,
        val rid: String,
        val headimage: String,
        val nickname: String,
        val hot: Long,
        val status: Int,
        val diff_text: String,
        val diff_hot: String,
        val medal: MutableList<MedalInfo>?
)  : Serializable
