/*
 * Wraps a status code, an optional message and a nullable AudioSignIntroduceBean payload.
 */
package com.ixvavel.sixninexiu.bean

data class AudioSignIntroduceBaseBean(
    val code: Int,
    val message: String?,
    val data: AudioSignIntroduceBean?
)
