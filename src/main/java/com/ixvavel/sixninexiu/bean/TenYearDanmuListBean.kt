/*
 * Groups TenYearDanmuContent entries with list-level bghead, bgcenter and bgend strings.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearDanmuListBean(
    val bgcenter: String,
    val bgend: String,
    val bghead: String,
    val list: List<TenYearDanmuContent>
)
