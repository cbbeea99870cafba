package com.ixvavel.sixninexiu.bean

/**
 * 用户聊天的通知信息
 */
data class UserChatNoticeInfo(
    val data: NoticeInfo?
) : BaseResultInfo()
