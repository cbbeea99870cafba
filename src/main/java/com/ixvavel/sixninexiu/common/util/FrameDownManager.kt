/*
 * Serves avatar-frame files from a local cache directory and starts a download when the cached
 * copy is missing or empty. openFrameStream works out a file name and a URL from the frame ID. It
 * returns a stream only for a non-empty cached file. Otherwise it hands the URL to a lazily
 * created SvgDownloader and returns null, so callers get data only on a later call. One instance
 * is reached through sharedInstance.
 */
package com.ixvavel.sixninexiu.common.util

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class FrameDownManager {

    private val managerName: String = SvgaResourceManager.javaClass.simpleName

    /**
     * Resolved once at construction; openFrameStream does nothing unless this directory already
     * exists.
     */
    private val frameDir: String

    private var downloader: SvgDownloader? = null

    init {
        frameDir = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".frame/")
    }

    /**
     * Returns the byte count that FileInputStream reports, or 0 when the file was missing (an
     * empty file is created first) or could not be read.
     */
    fun getAvailableBytes(file: File): Long {
        var `in`: FileInputStream? = null

        var availableBytes = 0L
        try {
            if (file.exists().not()) {
                file.createNewFile()
                return availableBytes
            }
            `in` = FileInputStream(file)

            availableBytes = `in`.available().toLong()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (`in` != null) {
                try {
                    `in`.close()
                } catch (ignored: IOException) {
                    // Ignore this
                }
            }
        }
        return availableBytes
    }


    /**
     * @param frameID frameID
     * @return 头像框缓存数据输入流
     */
    fun openFrameStream(frameID: String): FileInputStream? {

        try {
            // An http ID is used as the URL and its last path segment as the name, so
            // .../head/abc.svga gives abc.svga; a bare ID is appended to the resolved base URL.
            var name = frameID
            var svgUrl = frameID
            if (frameID.startsWith("http")) {
                name = frameID.substring(frameID.lastIndexOf("/") + 1, frameID.length)
            } else {
                svgUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/newSvga/head/") + frameID
            }

            val frameFile = File(frameDir, name)

            val frameDir = File(frameDir)
            if (frameDir.exists()) {
                //本地文件大小大于0立即返回对应的数据流
                if (frameFile.exists() && getAvailableBytes(frameFile) > 0) {
                    return FileInputStream(frameFile)
                }
                // Created the first time it is needed and reused for later downloads.
                if (downloader == null) {
                    downloader = SvgDownloader(AppGlobals.context)
                }
                // Download results are only logged, and this call still returns null; the file is
                // picked up only by a later openFrameStream.
                downloader?.downloadSvg(svgUrl, name, object : DownloadCallback {
                    override fun onSuccess() {
                        LogUtil2.debugWithTag(managerName, "downloadSuccess")
                    }

                    override fun onFailed(errorMsg: String?) {
                    }

                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    companion object {
        private var instance: FrameDownManager? = null
        private fun getInstance(): FrameDownManager? {
            if (Companion.instance == null) {
                setInstance(FrameDownManager())
            }


            return Companion.instance
        }

        private fun setInstance(manager: FrameDownManager) {
            Companion.instance = manager
        }

        val sharedInstance: FrameDownManager
            get() = getInstance()!!
    }
}
