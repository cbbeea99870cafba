/*
 * Holds one activity entry from search results: image, name and link.
 */
package com.ixvavel.sixninexiu.bean

data class SearchContentActivity(
    val act_img: String,
    val act_name: String,
    val link: String
)
