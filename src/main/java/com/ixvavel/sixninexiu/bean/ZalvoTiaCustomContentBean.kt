/*
 * Holds custom notice content as a data class; click_type, id, notice_type, url and url_title are
 * non-null and must always be supplied.
 */
package com.ixvavel.sixninexiu.bean

/**
 * Fields from anchor_headimage through fromSoucre default to null, so construction may omit them,
 * while rids and top_id are nullable but must still be passed.
 */
data class ZalvoTiaCustomContentBean(
    val click_type: Int,
    val id: String,
    val notice_type: String,
    val rids: List<Rid>?,
    val top_id: String?,
    val url: String,
    val url_title: String,
    val anchor_headimage: String? = null,
    val anchor_nickname: String? = null,
    val party_image: String? = null,
    val party_id: String? = null,
    val party_starttime: String? = null,
    val party_topic: String? = null,
    val celebration_type: Int? = null,
    val uid: String? = null,

    val fromSoucre: String? = null
)
