/*
 * Serializable holder of bubble content and styling; only content_size is non-null, so every other
 * field needs a null check.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class CustomSystemMsgBubble(
        val content: String?,
        val content_size: Float,
        val content_color: String?,
        val chat_path: List<String>?,
        val is_jump: String?,
        val h5_url: String?,
        val rid: String?
):Serializable
