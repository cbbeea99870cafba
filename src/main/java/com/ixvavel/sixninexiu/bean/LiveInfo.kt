/*
 * Holds two optional app id strings, both null by default; Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class LiveInfo(
    val agora_video_appid: String? = null,
    val agora_vioce_appid: String? = null
) : Serializable
