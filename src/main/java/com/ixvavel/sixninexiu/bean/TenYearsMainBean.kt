/*
 * Holds the tabs list with an Int defaultIndex and tab background and mask strings.
 */
package com.ixvavel.sixninexiu.bean

data class TenYearsMainBean(
    val defaultIndex: Int,
    val tabBgColor: String,
    val tabBgUrl: String,
    val tab_mask_url: String,
    val tabs: List<TenYearsMainTabBean>
)
