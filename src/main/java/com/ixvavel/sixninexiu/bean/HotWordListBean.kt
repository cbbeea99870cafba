/*
 * Wraps a non-null list of HotWord entries with a code and message.
 */
package com.ixvavel.sixninexiu.bean

data class HotWordListBean(
    val code: Int,
    val data: List<HotWord>,
    val message: String
)
