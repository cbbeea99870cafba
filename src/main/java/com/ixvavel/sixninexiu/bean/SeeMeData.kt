/*
 * Describes one visitor; every field has a default, so no-argument construction works.
 */
package com.ixvavel.sixninexiu.bean

data class SeeMeData(
    val uid: String? = null,
    val nickname: String? = null,
    val headimage: String? = null,
    val visit_time: Long = 0,
    val desc: String? = null,
    val visit_count: Int = 0
)
