/*
 * Holds one topic's cover image URL, name, title and numeric id.
 */
package com.ixvavel.sixninexiu.bean

data class SearchContentTopic(
    val cover_url: String,
    val name: String,
    val title: String,
    val topicid: Int
)
