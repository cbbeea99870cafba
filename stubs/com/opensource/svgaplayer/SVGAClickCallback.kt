package com.opensource.svgaplayer

/** Stand-in for the SVGA click callback, the same listener under the name some callers use. */
interface SVGAClickCallback : SVGAClickAreaListener
