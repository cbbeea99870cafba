package com.tencent.qgame.animplayer.util

/** Stand-in for the VAP log sink. */
interface IALog {
    fun i(tag: String, msg: String) {}

    fun d(tag: String, msg: String) {}

    fun e(tag: String, msg: String) {}

    fun e(tag: String, msg: String, tr: Throwable) {}
}
