package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * score and prev_score are text, so parse them before comparing progress; every field has a
 * default.
 */
class FoolFestivalRankChangeBean (
        val anchor_type: Int = 0, // 主播类型 1签约主播 2mcn 3超星 4旧版闯关 5观星
        val anchor_nickname: String = "",// 主播昵称
        val anchor_headimage: String = "",//头像
        val rank: Int = 0,// 当前排名
        val score: String = "",// 当前进度
        val customs: Long = 0L,// 当前关卡数
        val prev_score: String = "",//上一变化进度 仅自己变化得用，他人默认0
        val show_icon: Int = 0, //1点亮关注按钮
        ) : Serializable
