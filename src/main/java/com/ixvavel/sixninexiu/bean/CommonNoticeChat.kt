/*
 * Serializable holder for a notice's images, title and description with font sizes, dimensions and
 * an optional link. The size and dimension fields are non-null floats; every other field is a
 * nullable string.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class CommonNoticeChat(
        val icon_img: String?,
        val bg_img: String?,
        val button_img: String?,
        val is_jump: String?,
        val h5_url: String?,
        val title: String?,
        val title_size: Float,
        val desc: String?,
        val desc_size: Float,
        val width: Float,
        val height: Float,
        val rid: String?
) : Serializable
