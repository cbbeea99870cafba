package com.opensource.svgaplayer.utils.log

/** Stand-in for the SVGA library's log switch. */
object SVGALogger {
    private var logEnabled = false

    fun setLogEnabled(isEnabled: Boolean): SVGALogger {
        logEnabled = isEnabled
        return this
    }
}
