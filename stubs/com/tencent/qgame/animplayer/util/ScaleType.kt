package com.tencent.qgame.animplayer.util

/** Stand-in for the VAP view's scale types. */
enum class ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}
