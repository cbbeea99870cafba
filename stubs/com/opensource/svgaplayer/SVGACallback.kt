package com.opensource.svgaplayer

/** Stand-in for the SVGA playback callback. */
interface SVGACallback {
    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
