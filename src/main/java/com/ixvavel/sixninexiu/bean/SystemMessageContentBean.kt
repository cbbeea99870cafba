package com.ixvavel.sixninexiu.bean

/**
 * 系统消息内容
 */
data class SystemMessageContentBean(
    val big_img_url: String,
    val content: String,
    val extra: String?,
    val height: String,
    val imageUrl: String,
    val img_url: String,
    val send_time: String?,
    val title: String,
    val title_show: String,
    val url: String,
    val url_content: String,
    val width: String,
    val custom_content: ZalvoTiaCustomContentBean?
) {
}
