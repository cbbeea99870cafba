/*
 * Holds one danmu entry: fixed content, with key and three bg strings reassignable.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearDanmuContent(
    val content: String,
    var key: String,
    var bgcenter: String,
    var bgend: String,
    var bghead: String
)
