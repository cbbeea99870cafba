package com.opensource.svgaplayer

/**
 * Stand-in for a decoded SVGA movie. The stand-in parser does not decode the movie's shapes, so an
 * entity only knows its source size and plays as one frame at 20 fps.
 */
class SVGAVideoEntity internal constructor(val sourceSize: Int) {
    var FPS = 20
        private set
    var frames = 1
        private set

    /** Releases what the movie holds; a cleared entity plays as empty. */
    fun clear() {
        frames = 0
    }
}
