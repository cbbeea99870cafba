/*
 * Describes one downloadable resource by id, version and URL; each may be null.
 */
package com.ixvavel.sixninexiu.bean

data class LiveResDown(
    val resource_id: String?,
    val version: String?,
    val download_url: String?
)
