/*
 * Holds title, slave_title and desc, each a nullable string to check before use.
 */
package com.ixvavel.sixninexiu.bean

data class AudioSignIntroduceBean(
    val title: String?,
    val slave_title: String?,
    val desc: String?
)
