/*
 * Parse callback that gives the decoded animation to the softly referenced view, if that view
 * still exists, and starts playing it; parse errors are ignored.
 */
package com.ixvavel.sixninexiu.common.util

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference

class SvgaImageViewCallback(val svgaImageRef: SoftReference<SVGAImageView>?) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        svgaImageRef?.get()?.setVideoItem(videoItem)
        svgaImageRef?.get()?.startAnimation()
    }

    override fun onError() {
    }

}
