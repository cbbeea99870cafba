package com.ixvavel.sixninexiu.bean

/**
 * level 所在等级
 * score 进度、当前任务的心意值
 * content 内容
 * rate 进度的百分比0.233
 */
class PartyTaskConfig(
    val level: Int?,
    val score: Long?,
    val isReach: Int,
    val content: String?,
    val rate: Float?
)
