package com.ixvavel.sixninexiu.common.util

/**
 * What a danmaku line announces: a romantic confession or an anchor's wish.
 */
enum class DanmakuType {
    ROMANTIC, WISH
}
