/*
 * Serializable pair of a prompt text and an interactive game URL.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Both fields are nullable yet default to empty strings.
 */
class FoolFestivalPlayBean (
        val content: String? = "",//弹幕展现提示文本id
        val url: String? = "" //互动游戏跳转地址 供客户端选择webview或系统浏览器打开
) : Serializable
