/*
 * Loads an activity SVGA animation from a resolved base path plus a file name: it uses a stream
 * SvgaResourceManager already has if there is one, otherwise it decodes from the joined URL, and
 * hands the entity to the optional callback.
 */
package com.ixvavel.sixninexiu.common

import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * 活动 SVGA：本地已下载则直接解析，否则从网络下载解析；失败时回调 null
 */
fun downloadOrUseNetSVGA(downloadMain:String,downloadName:String,downloadCallBack: ((SVGAVideoEntity?) -> Unit)? = null){
        try {
            LogUtil2.debug("下载的地址 ======================= ${DoMainConfigManager.getInstance().resolveResourceUrl(downloadMain)}$downloadName")
            // The same resolved base plus downloadName serves as the local lookup key and, on a
            // miss, the remote URL.
            val file = SvgaResourceManager.instance().getDownloadedSvgaStream(DoMainConfigManager.getInstance().resolveResourceUrl(downloadMain), downloadName)
            // Without a callback nothing is decoded, and any stream found by the lookup is closed
            // instead.
            if (downloadCallBack != null) {
                if (file == null) {
                    try {
                        val url = URL("${DoMainConfigManager.getInstance().resolveResourceUrl(downloadMain)}$downloadName")
                        // A failure building the URL or starting the decode triggers a null
                        // callback at once; decode results arrive later through
                        // SvgaDownloadCallback.
                        SVGAParser.shareParser().decodeFromURL(url, SvgaDownloadCallback(downloadName) { entity -> downloadCallBack?.invoke(entity) })
                    } catch (e: Throwable) {
                        downloadCallBack.invoke(null)
                    }
                } else {
                    try {
                        // The local stream and name go to the parser, and the same wrapper relays
                        // the entity to the callback.
                        SVGAParser.shareParser().decodeFromInputStream(file, downloadName, SvgaDownloadCallback(downloadName) { entity -> downloadCallBack?.invoke(entity) }, true)
                    } catch (e: Throwable) {
                        downloadCallBack.invoke(null)
                    }
                }
            } else {
                file?.close()
            }
        } catch (e: Throwable) {
            // Covers failures in resolving or looking up the file; with no callback such failures
            // are swallowed.
            downloadCallBack?.invoke(null)
        }
}
