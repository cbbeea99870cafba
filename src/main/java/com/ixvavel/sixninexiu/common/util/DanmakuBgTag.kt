/*
 * Tags a danmaku with a DanmakuBg value that selects its background style.
 */
package com.ixvavel.sixninexiu.common.util

data class DanmakuBgTag(
   val bgEnum: DanmakuBg,
)
