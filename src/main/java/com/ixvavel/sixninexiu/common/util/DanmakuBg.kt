package com.ixvavel.sixninexiu.common.util

/**
 * Backgrounds a danmaku line can have.
 */
enum class DanmakuBg {
    DEFAULT, SPECIAL, WISHBG
}
