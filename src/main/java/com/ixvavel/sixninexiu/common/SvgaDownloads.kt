package com.ixvavel.sixninexiu.common

import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * downloadOrUseNetSVGA (ActivitySvgaDownLoadHelper.kt) under the spellings callers use: the
 * folder url and the file name, or the folder url as the receiver.
 */
fun downloadOrUseNetSvga(downloadMain: String, downloadName: String, downloadCallBack: ((SVGAVideoEntity?) -> Unit)? = null) =
    downloadOrUseNetSVGA(downloadMain, downloadName, downloadCallBack)

@JvmName("downloadOrUseNetSvgaFrom")
fun String.downloadOrUseNetSvga(downloadName: String, downloadCallBack: ((SVGAVideoEntity?) -> Unit)? = null) =
    downloadOrUseNetSVGA(this, downloadName, downloadCallBack)
