/*
 * Holds four optional user strings, each null when not supplied.
 */
package com.ixvavel.sixninexiu.bean

data class MBLiveS12ResultData(
    val uid: String? = null,
    val nickname: String? = null,
    val headimage: String? = null,
    val cardname: String? = null
)
