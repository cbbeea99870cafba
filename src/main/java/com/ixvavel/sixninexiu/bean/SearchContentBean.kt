/*
 * Holds one search response: activities, anchors, three live lists, topics, a search id and a
 * total, with every list nullable.
 */
package com.ixvavel.sixninexiu.bean

data class SearchContentBean(
    val activity: List<SearchContentActivity>?,
    val anchor: List<AnchorInfo>?,
    val all_live: List<AnchorInfo>?,
    val video_live: List<AnchorInfo>?,
    val voice_live: List<AnchorInfo>?,
    val topic: List<Topic>?,
    val search_id: String?,
    val total: Int
)
