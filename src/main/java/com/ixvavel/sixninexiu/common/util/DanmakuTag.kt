package com.ixvavel.sixninexiu.common.util

/**
 * 弹幕标签
 */
data class DanmakuTag(val bitmapResId: Int)
