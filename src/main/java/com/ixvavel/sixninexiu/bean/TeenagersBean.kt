/*
 * Describes one video item; only id is required, other fields nullable.
 */
package com.ixvavel.sixninexiu.bean

data class  TeenagersBean(
        val cover_img: String?,
        val id: String,
        val title: String?,
        val video_url: String?
)
