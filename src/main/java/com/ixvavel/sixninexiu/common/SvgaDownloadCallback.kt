/*
 * Adapter for the SVGA parser. It logs each outcome for svgName and passes the parsed entity, or
 * null on failure, to the optional onFinish callback.
 */
package com.ixvavel.sixninexiu.common

import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

open class SvgaDownloadCallback(
    private val svgName: String,
    val onFinish: ((SVGAVideoEntity?) -> Unit)? = null
) : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        LogUtil2.d("ActivitySvgaDownLoadHelper onComplete " + ": " + svgName)
        onFinish?.invoke(videoItem)
    }

    override fun onError() {
        // onFinish sees null before the stored resource named svgName is deleted.
        onFinish?.invoke(null)
        LogUtil2.d("ActivitySvgaDownLoadHelper onError : $svgName")
        SvgaResourceManager.getInstance().deleteSvga(svgName)
    }
}
