package com.opensource.svgaplayer

/** Stand-in for the SVGA sound pool manager: the stand-in plays no sound, it only tracks init/release. */
object SVGASoundManager {
    private var initialized = false

    fun init() {
        initialized = true
    }

    fun release() {
        initialized = false
    }
}
