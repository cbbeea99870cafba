/*
 * One tab: name, index, start and end date strings, pic_n, pic_s, and a reassignable url.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearsMainTabBean(
    val end_date: String,
    val index: Int,
    val pic_n: String,
    val pic_s: String,
    val start_date: String,
    val tab_name: String,
    var url: String
)
