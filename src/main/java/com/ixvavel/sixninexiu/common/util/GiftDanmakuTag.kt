/*
 * Pairs a drawable resource id with a background url for a gift danmaku.
 */
package com.ixvavel.sixninexiu.common.util

data class GiftDanmakuTag(
    val bitmapResId: Int,
    val danmuBgUrl: String
)
