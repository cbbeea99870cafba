/*
 * A plain class rather than a data class, so it has no generated equals or copy; only cancount is
 * non-null.
 */
package com.ixvavel.sixninexiu.bean

class YearTaskBean(
    val id: Int? = 0,
    val status: Int? = 0,
    val setcount: Int? = 0,
    val cancount: Int = 0,
    val name: String?,
    val desc: String?
)
