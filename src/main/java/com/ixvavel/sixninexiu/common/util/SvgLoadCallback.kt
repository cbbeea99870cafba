package com.ixvavel.sixninexiu.common.util

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Parse result of an svga: it plays on [imageView] when one is given, and [callback] gets the
 * entity, or null when parsing failed.
 */
class SvgLoadCallback(
    private val imageView: SVGAImageView?,
    private val callback: ((SVGAVideoEntity?) -> Unit)?
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        imageView?.let {
            it.setVideoItem(videoItem)
            it.startAnimation()
        }
        callback?.invoke(videoItem)
    }

    override fun onError() {
        callback?.invoke(null)
    }
}
