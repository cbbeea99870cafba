package com.ixvavel.sixninexiu.bean

/**
 * Unlike the sibling rank beans, this class does not implement Serializable.
 */
data class RankStatusBean(
    val rank_status: Int,
    //排行榜 1开启0关闭
    val game_rank_status: Int
    //游戏内排行
)
