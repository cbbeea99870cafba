package com.opensource.svgaplayer.utils

/** Stand-in for an SVGA frame range: first frame and number of frames. */
class SVGARange(val location: Int, val length: Int)
