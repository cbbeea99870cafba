/*
 * Caches splash-screen videos in a local directory and reports whether a ready copy exists.
 * loadVideo checks the file, its readable size and a per-name flag in AppCnfSpHelper. If any check
 * fails, it deletes the file and starts one background download per name, tracked in the shared
 * downloading set. The download callbacks set that flag on success and clear the set entry on
 * success or failure, so a later loadVideo call can return the file.
 */
package com.ixvavel.sixninexiu.common.download

import android.text.TextUtils
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.BackgroundTasks
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Collections
import kotlin.LazyThreadSafetyMode

class SplashAdDownloadManager {

    private val TAG = "SplashVideoAdDownloadManager"
    /**
     * The same directory is used for lookup in loadVideo and as the download target, so the file
     * checked is the file written.
     */
    val downloadDir = ZalvoTiaFilePathManager.instance.resolvePath("splashcover")
    /**
     * Holds names with a download in flight, from loadVideo's add until a success or failure
     * callback removes them. It is synchronized because the download is started through
     * BackgroundTasks, off the calling thread.
     */
    private val downloading: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    /**
     * An empty URL yields an empty name. A URL without "/" starts at index 0, because lastIndexOf
     * returns -1.
     */
    private fun getFileName(url: String): String {
        return if (!TextUtils.isEmpty(url)) {
            // Takes the text after the last "/" up to the next "." (or the end). For "ad/clip.mp4"
            // this gives "clip".
            val start = url.lastIndexOf("/") + 1
            // Searching from start ignores dots earlier in the path. For "a.b/clip", end is -1, so
            // "clip" is taken to the end.
            val end = url.indexOf(".", start)
            url.substring(start, if (end < 0) url.length else end)
        } else {
            ""
        }
    }

    private fun downloadVideo(url: String, name: String) {
        FileDownloader.getInstance().downloadFile(url, downloadDir, name, object : FileDownloader.DownloadListener2 {
            override fun onDownloading(progress: Long, total: Long) {

            }

            override fun onDownloadSuccess(file: File?) {
                LogUtil2.errorWithTag(TAG, "下载完成$url")
                // Setting the flag marks the name as fully downloaded. loadVideo returns a cached
                // file only when this flag is set.
                if (file?.exists() == true) {
                    AppCnfSpHelper.getInstance().setSplashVideoPlayed(name)
                }
                // The name is removed after the flag is set, so loadVideo never sees a finished
                // file that is neither downloading nor marked.
                downloading.remove(name)
            }

            override fun onDownloadFailed(e: java.lang.Exception?) {
                // Clearing the name without setting the flag lets the next loadVideo call delete
                // the leftover and retry.
                downloading.remove(name)
            }

        })
    }

    /**
     * Returns (file, true) only for a complete cached copy, and (null, false) otherwise. Example:
     * the first call for "ad/clip.mp4" finds no "clip" file, adds "clip" to the set, deletes any
     * leftover and queues a download. Calls made while that download runs return (null, false)
     * without queuing another.
     */
    fun loadVideo(videoUrl: String):  Pair<File?, Boolean> {

        val fileName = getFileName(videoUrl)
        val file = File(downloadDir, fileName)
        LogUtil2.errorWithTag(TAG, "${fileName}-------------------${file.absolutePath}--------${AppCnfSpHelper.getInstance().isSplashVideoPlayed(fileName)}")
        if (!downloading.contains(fileName) && file.exists() && getAvailableSize(file) > 0 && AppCnfSpHelper.getInstance().isSplashVideoPlayed(fileName)) {
            return Pair(file, true)
        } else {
            // add returns false when the name is already present, so only one caller starts the
            // download for a name.
            if (downloading.add(fileName)) {
                file.delete()
                BackgroundTasks.getInstance().execute {
                    downloadVideo(videoUrl, fileName)
                }
            }
        }
        return Pair(null, false)
    }


    /**
     * Returns what FileInputStream.available reports. It returns 0 when the file is missing, in
     * which case it creates an empty file, and also on an I/O error.
     */
    fun getAvailableSize(file: File) : Long {
        var availableSize: Long = 0
        var fis : FileInputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            } else {
                fis = FileInputStream(file)
                availableSize = fis.available().toLong()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fis?.close()
            } catch (e: IOException) {
            }
        }
        return availableSize
    }

    companion object {
        /**
         * The synchronized lazy initializer creates exactly one shared manager, so all callers
         * share the downloading set.
         */
        val instance: SplashAdDownloadManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SplashAdDownloadManager()
        }
    }

}
