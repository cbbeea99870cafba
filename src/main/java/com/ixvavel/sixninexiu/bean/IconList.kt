/*
 * Pairs a nullable name with a nullable img_url string.
 */
package com.ixvavel.sixninexiu.bean

data class IconList(
    val name: String?,
    val img_url: String?
)
