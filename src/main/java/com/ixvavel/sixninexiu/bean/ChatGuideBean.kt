package com.ixvavel.sixninexiu.bean

/**
 * 新手引导消息
 */
data class ChatGuideBean(
    val chatShow: Int,
    val chatType: Int,
    val anchorUid: Long,
    val anchorImg: String,
    val anchorName: String,
    val accountid: String,
    val userName: String
)
