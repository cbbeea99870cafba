/*
 * Response wrapper holding a code, a message and optional VoiceGameNameBean data.
 */
package com.ixvavel.sixninexiu.bean

data class VoiceGameBaseBean(
    val code: Int,
    val message : String = "",
    val data: VoiceGameNameBean?
)
