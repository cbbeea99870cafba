/*
 * Shared mutable tag value plus the constant key name for its style.
 */
package com.ixvavel.sixninexiu.common

object LoveTagConfig {
    var loveTagValue = 0 // 默认值为 0
    const val LOVE_TAG_STYLE_KEY = "loveTagStyle"
}
