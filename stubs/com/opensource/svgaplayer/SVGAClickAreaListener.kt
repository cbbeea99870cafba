package com.opensource.svgaplayer

/** Stand-in for the SVGA click-area listener: told the key of the layer that was tapped. */
interface SVGAClickAreaListener {
    fun onClick(clickKey: String)
}
