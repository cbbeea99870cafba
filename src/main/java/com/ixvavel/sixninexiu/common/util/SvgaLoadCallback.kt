package com.ixvavel.sixninexiu.common.util

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Parse result of one named svga of the voice-room games: [onLoaded] runs on the decoded entity;
 * a failed decode is logged under [name] and leaves the caller's slot empty.
 */
class SvgaLoadCallback(
    private val name: String,
    private val onLoaded: SVGAVideoEntity.() -> Unit
) : SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        videoItem.onLoaded()
    }

    override fun onError() {
        LogUtil2.errorWithTag("SvgaLoadCallback", "$name 解析失败")
    }
}
