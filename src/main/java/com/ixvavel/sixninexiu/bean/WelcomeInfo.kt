package com.ixvavel.sixninexiu.bean

/**
 *   des: 欢迎消息动效
 **/
data class WelcomeInfo(
    val url: String?,
    val welcome_show: Boolean
)
