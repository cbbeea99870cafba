/*
 * Describes a skin: zip archive URL, MD5 and name, integer settings, background image URLs, tab
 * entries and font color strings.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

/**
 * Only the Int fields and the three background URLs are non-nullable.
 */
data class SkinConfigBean(
    val zipUrl: String?,
    val zipMd5: String?,
    val zipName: String?,
    val actTab: Int,
    val status_bar_mode: Int,
    val topNavColor: Int,
    val homeTopBgUrl: String,
    val tabBgUrl: String,
    val mineTopBgUrl: String,
    val tabInfo: MutableList<SkinTabBean>?,
    val nicknameFontColor: String?,
    val settingFontColor: String?,
    val accountFontColor: String?,
    val copyFontColor: String?,
    val tabFontColor: String?,
    val noLoginFontColor: String?,
    val regLogIcon: String?
): Serializable
