package com.tencent.qgame.animplayer.util

/** Stand-in for the VAP logger: a debug switch and a log sink, settable as properties or by setters. */
object ALog {
    var debug: Boolean = false
        @JvmName("updateDebug") set

    var log: IALog? = null
        @JvmName("updateLog") set

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setLog(log: IALog?) {
        this.log = log
    }

    fun i(tag: String, msg: String) {
        log?.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        log?.e(tag, msg)
    }
}
