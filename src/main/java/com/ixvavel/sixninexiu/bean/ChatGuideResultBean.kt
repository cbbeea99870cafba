package com.ixvavel.sixninexiu.bean

/**
 * 新手引导消息
 */
data class ChatGuideResultBean(
    val data: ChatGuideBean?
) : BaseResultInfo()
