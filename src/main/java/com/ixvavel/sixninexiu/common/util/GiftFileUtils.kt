/*
 * Starts an SVG download of a gift file only when that file is not already present under the
 * resolved ".gift/" directory. Completion and failure are only logged. runCatching swallows any
 * exception thrown while resolving the path or starting the download.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File

fun downloadGiftFile(context: Context?, url: String,path:String) {
    runCatching {
        val savePath = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")
        File(savePath,path).exists().let {
            if (!it) {
                SvgDownloader(context).downloadSvg(url, path,object : DownloadCallback{
                    override fun onSuccess() {
                        LogUtil2.errorWithTag("Romantic", "下载完成$path" )
                    }

                    override fun onFailed(errorMsg: String?) {
                        LogUtil2.errorWithTag("Romantic", "下载失败$errorMsg" )

                    }

                })
            }
        }
    }
}
