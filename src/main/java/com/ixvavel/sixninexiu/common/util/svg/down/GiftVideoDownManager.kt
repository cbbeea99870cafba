/*
 * Downloads MP4 gift animations into a cache folder, where each file is named by gift id and
 * version. There are two paths: a bulk preload that fills a ten-item queue plus an overflow queue,
 * and a priority path for individually selected gifts. Each path hands one bean at a time to
 * FileDownloader. Each listener's completion schedules the next poll on a single-thread executor,
 * so a chain runs one download at a time. Every start, progress, success and failure is posted on
 * the event bus with the gift id and a state code. Checking the cache also deletes older versions
 * of that gift.
 */
package com.ixvavel.sixninexiu.common.util.svg.down

import android.os.Bundle
import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.VideoGiftDownBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.svg.LiveSvgManager
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.LazyThreadSafetyMode

class GiftVideoDownManager {
    companion object {
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GiftVideoDownManager()
        }

        fun getInstance() = instance.value
    }
    /**
     * Id of the gift currently downloading on the priority path, or "0" when none; canDownload
     * lets this id through so the in-flight gift is not refused.
     */
    var selectedGid = "0"

    private val tag = "GiftVideoDownManager"

    private val mp4Extension = ".mp4"

    /**
     * Folder where files are matched by the name gid_updatetime, the same string passed as the
     * download key.
     */
    private val cacheDir = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")

    /**
     * Preload queue, filled by preloadMp4Gifts until it holds ten beans and drained one bean per
     * finished download through loadDownTask.
     */
    private var downQueue = LinkedList<VideoGiftDownBean>()
    /**
     * Preload beans beyond the first ten, polled by loadNextDown.
     */
    private var nextDownQueue = LinkedList<VideoGiftDownBean>()
    /**
     * Priority queue for selected gifts; adds and polls run under synchronized(this).
     */
    private var selectDownQueue = LinkedList<VideoGiftDownBean>()
    /**
     * Used as a set (each gid maps to itself) to keep a gid from entering selectDownQueue twice;
     * entries stay until clearQueues.
     */
    private var queuedGids = linkedMapOf<String, String>()

    /**
     * True while the priority chain is active; enqueueSelectGift starts a chain only when this is
     * false, and loadSelectDown resets it when the queue runs dry.
     */
    private var downloading = false
    /**
     * One worker thread runs the preload scan and every scheduled poll, so these steps run one
     * after another.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val liveSvgManager = LiveSvgManager.instance()

    /**
     * Priority listener: it posts state 1 on start, 2 with progress, 3 on success and 4 on
     * failure, tracks selectedGid, and after success or failure schedules loadSelectTask for the
     * next selected gift.
     */
    private var selectCallback = object : FileDownloader.NamedDownloadListener {
        override fun onStart(giftId: String?) {
            selectedGid = giftId ?: "0"
            LogUtil2.e("selectedMP4 ========================  onStartLoading")
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 1)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
        }

        override fun onSuccess(svgaFile: File?, giftId: String?) {
            selectedGid = "0"
            // The finished gift id goes to liveSvgManager before the next selected download is
            // chained.
            liveSvgManager.playPendingGift(giftId)
            executor.execute(loadSelectTask)
            LogUtil2.e("selectedMP4 ========================  onDownloadSuccess")
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 3)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
        }

        override fun onProgress(progress: Long, max: Long, giftId: String?) {
            // Each progress call sets downloading again, so enqueueSelectGift will not start a
            // second chain while bytes arrive.
            downloading = true
            LogUtil2.e("selectedMP4 ========================  onDownloading$progress")
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 2)
                bundle.putInt("progress", progress.toInt())
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
        }

        override fun onFailure2(e: Exception?, giftId: String?) {
            selectedGid = "0"
            LogUtil2.e("selectedMP4 ========================  onDownloadFailed")
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 4)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
            // Failure also advances the chain, so one bad gift does not stall the rest of the
            // queue.
            executor.execute(loadSelectTask)
        }
    }

    /**
     * Preload listener: it posts the same state bundles as selectCallback but leaves selectedGid
     * and downloading alone, and chains loadDownTask after success or failure.
     */
    var downCallback = object : FileDownloader.NamedDownloadListener {
        override fun onStart(giftId: String?) {
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 1)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
        }

        override fun onSuccess(svgaFile: File?, giftId: String?) {
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 3)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
            executor.execute(loadDownTask)
        }

        override fun onProgress(progress: Long, max: Long, giftId: String?) {
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 2)
                bundle.putInt("progress", progress.toInt())
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
        }

        override fun onFailure2(e: java.lang.Exception?, giftId: String?) {
            if (!TextUtils.isEmpty(giftId)) {
                val bundle = Bundle()
                bundle.putString("giftId", giftId)
                bundle.putInt("state", 4)
                EventBus.getInstance().post("action_select_gift_download", 1048581, bundle)
            }
            executor.execute(loadDownTask)
        }
    }


    //下载礼物的mp4动画
    private fun downMp4(videoGiftDownBean: VideoGiftDownBean?) {
        LogUtil2.errorWithTag(tag, "  downMp4  ${videoGiftDownBean?.gid}")
        // The URL is base + gid + ".mp4" with updatetime as the v query value; for gid 12 and
        // updatetime 5 it ends in 12.mp4?v=5, and the key is 12_5.
        val giftApiUrl = AppConfig.getInstance()
            .resolveResourceUrl("https://img.giftcdn.example/resource/mobile/phoneGiftMp4/mgift")
        val mp4Url = giftApiUrl + videoGiftDownBean?.gid + mp4Extension + "?v=" + videoGiftDownBean?.updatetime
        val key = videoGiftDownBean?.gid + "_" + videoGiftDownBean?.updatetime
        FileDownloader.getInstance().downloadResource(mp4Url, cacheDir, key, videoGiftDownBean?.gid, downCallback)
    }

    private fun downSelectMp4(videoGiftDownBean: VideoGiftDownBean?) {
        LogUtil2.errorWithTag(tag, "downSelectMp4  downMp4  ${videoGiftDownBean?.gid}")
        // The chain is marked busy before the request is made, ahead of onStart.
        downloading = true
        val giftApiUrl = AppConfig.getInstance()
            .resolveResourceUrl("https://img.giftcdn.example/resource/mobile/phoneGiftMp4/mgift")
        val mp4Url = giftApiUrl + videoGiftDownBean?.gid + mp4Extension + "?v=" + videoGiftDownBean?.updatetime
        val key = videoGiftDownBean?.gid + "_" + videoGiftDownBean?.updatetime
        FileDownloader.getInstance().downloadResource(mp4Url, cacheDir, key, videoGiftDownBean?.gid, selectCallback)
    }

    /**
     * 加载等待下载队列中的mp4文件
     */
    var loadDownTask = Runnable {
        loadDown()
    }


    /**
     * Takes the head of downQueue and starts its download; downCallback reschedules this method,
     * so the queue drains one file at a time and the chain stops once the queue is empty.
     */
    fun loadDown() {
        if (getInstance().downQueue.isEmpty()) {
            LogUtil2.errorWithTag(tag, "loadDown    stop  ")
            return
        }
        try {
            val bean = getInstance().downQueue.pollFirst()
            if (bean == null) {
                loadDown()
            }
            downMp4(bean)
        } catch (e: Exception) {

        }
    }


    //点杀礼物优先下载
    var loadSelectTask = Runnable {
        loadSelectDown()
    }

    /**
     * Same chain as loadDown but for the priority queue; an empty queue also clears downloading,
     * so the next enqueueSelectGift can restart the chain.
     */
    fun loadSelectDown() {
        if (getInstance().selectDownQueue.isEmpty()) {
            downloading = false
            LogUtil2.errorWithTag(tag, "loadSelectDown  stop  ")
            return
        }
        try {
            // Polled under the same lock as the add in enqueueSelectGift.
            val bean = synchronized(this) { getInstance().selectDownQueue.pollFirst() }
            if (bean == null) {
                loadSelectDown()
            }
            downSelectMp4(bean)
        } catch (e: Exception) {

        }
    }

    /**
     * Queues a gift only if it has an MP4 version, canDownload allows it and its current file is
     * missing. If nothing was added because the gift was already queued or cached, the started
     * task finds the queue empty and just resets downloading.
     */
    fun enqueueSelectGift(gid: String) {
        try {
            val instance = AppInitDownloadResHelper
            if (instance.hasMp4Gift(gid) && canDownload(gid)) {
                var updateTime = instance.getGiftVersion(gid)
                if (isFileMissing(gid, updateTime)) {
                    val bean = VideoGiftDownBean(gid, updateTime, "")
                    synchronized(this) {
                        if (TextUtils.isEmpty(queuedGids[gid])) {
                            selectDownQueue.add(bean)
                            queuedGids[gid] = gid
                        }
                    }
                }
                if (!downloading) {
                    executor.execute(loadSelectTask)
                }
            }
        } catch (e: java.lang.Exception) {

        }


    }

    /**
     * True when the file for the gift's current version is missing or empty; the check also
     * deletes older versions, and any exception gives false.
     */
    fun needsDownload(gid: String): Boolean {
        try {
            val instance = AppInitDownloadResHelper
            val updateTime = instance.getGiftVersion(gid)
            return isFileMissing(gid, updateTime)
        } catch (e: java.lang.Exception) {

        }
        return false
    }

    /**
     * Empty or "0" ids pass at once, as does the gid now downloading on the priority chain;
     * otherwise the answer is whether the current version is missing, and an exception gives
     * false.
     */
    fun canDownload(giftId: String?): Boolean {
        if (TextUtils.isEmpty(giftId) || TextUtils.equals("0", giftId)) {
            return true
        }

        try {
            if (TextUtils.equals(giftId, selectedGid)) {
                return true
            }
            val instance = AppInitDownloadResHelper
            val updateTime = instance.getGiftVersion(giftId!!)
            return isFileMissing(giftId, updateTime)
        } catch (e: java.lang.Exception) {

        }
        return false
    }

    /**
     * Empties only the priority queue and its gid set; the preload queues are untouched. A
     * download already in flight still calls back and schedules loadSelectTask, which then stops
     * on the empty queue.
     */
    fun clearQueues() {
        downloading = false
        selectDownQueue.clear()
        queuedGids.clear()
        LogUtil2.errorWithTag(tag, "clear  ")
    }


    //下载超过10个之后进入缓存队列的礼物
    fun loadNextDown() {

        // Starts one download from the overflow queue with downCallback, whose completion chains
        // loadDownTask rather than this method.
        if (getInstance().nextDownQueue.isEmpty()) {
            LogUtil2.errorWithTag(tag, "downNextDown   stop  ")
            return
        }
        LogUtil2.errorWithTag(tag, "downNextDown   start  ")
        try {
            val bean = getInstance().nextDownQueue.pollFirst()
            if (bean != null) {
                val giftApiUrl = AppConfig.getInstance()
                    .resolveResourceUrl("https://img.giftcdn.example/resource/mobile/phoneGiftMp4/mgift")
                val mp4Url = giftApiUrl + bean.gid + mp4Extension + "?v=" + bean.updatetime
                val key = bean.gid + "_" + bean.updatetime
                FileDownloader.getInstance().downloadResource(mp4Url, cacheDir, key, bean?.gid, downCallback)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 判断文件是否在缓存中，并获取是否可读
     */
    fun isFileMissing(gid: String, updatetime: String): Boolean {
        // Deletes every cached file that starts with gid_ but has a different suffix, then returns
        // true when gid_updatetime is absent or reads 0 bytes. For gid 12 and updatetime 5 it
        // keeps 12_5 and deletes 12_4. A check for gid 1 leaves 12_5 alone, because "12_5" does
        // not start with "1_".
        val cacheName = gid + "_" + updatetime
        val svgaFile = File(cacheDir, cacheName)
        val fileDir = File(cacheDir)
        if (fileDir.exists()) {
            val files = fileDir.listFiles()
            files?.forEach { file ->
                if (!TextUtils.equals(cacheName, file.name)) {
                    if (file.name.startsWith(gid + "_") && file.exists()) {
                        file.delete()
                    }
                }
            }
        }
        return !svgaFile.exists() || FileSizeUtil.getAvailableBytes(svgaFile) <= 0
    }


    /**
     * 判断文件是否在缓存中，并获取是否可读
     */
    fun isFileCached(gid: String?, updatetime: String?): Boolean {
        // Opposite answer to isFileMissing with the same sweep of older versions; a null gid
        // returns false before the cache is touched, and a null updatetime becomes the text "null"
        // in the name.
        if (gid == null) {
            return false
        }
        val cacheName = gid + "_" + updatetime
        val svgaFile = File(cacheDir, cacheName)
        val fileDir = File(cacheDir)
        if (fileDir.exists()) {
            val files = fileDir.listFiles()
            files?.forEach { file ->
                if (!TextUtils.equals(cacheName, file.name)) {
                    if (file.name.startsWith(gid + "_") && file.exists()) {
                        file.delete()
                    }
                }
            }
        }
        return svgaFile.exists() && FileSizeUtil.getAvailableBytes(svgaFile) > 0
    }

    /**
     * Returns the text before the first underscore, so 12_5 gives 12; a null file or a name
     * without an underscore gives "".
     */
    fun getGidFromFile(file: File?): String {
        try {
            val split = file?.name?.split("_")
            if (split != null && split.size > 1) {
                val gid = split[0]
                return gid
            }
        } catch (e: Exception) {

        }

        return ""
    }

    // 该礼物是否已加入优先下载队列
    fun isQueued(gid: String): Boolean {
        // Covers only the priority path; a gid stays queued from enqueueSelectGift until
        // clearQueues, even after its download ends.
        return !TextUtils.isEmpty(queuedGids[gid])
    }

    //mp4 礼物下载
    fun preloadMp4Gifts() {
        // Runs on the executor while holding the instance lock. It scans the MP4 gift list and
        // queues each gift whose current version is missing, adding to downQueue until it holds
        // ten and sending the rest to nextDownQueue. With 25 missing gifts and an empty downQueue,
        // 10 go to downQueue and 15 to nextDownQueue.
        executor.execute(Runnable {
            synchronized(this@GiftVideoDownManager) {
                try {
                    val svgaList = AppInitDownloadResHelper.bean?.data?.mp4GiftList
                    LogUtil2.errorWithTag(tag, "  start  ${svgaList?.size}")
                    svgaList?.forEach { bean ->
                        bean?.run {
                            if (isFileMissing(gid, updatetime)) {
                                val item = VideoGiftDownBean(gid, updatetime, isshow)
                                if (downQueue.size < 10) {
                                    downQueue.add(item)
                                } else {
                                    nextDownQueue.add(item)
                                }
                            }
                        }

                    }
                    if (svgaList != null && downQueue.size > 0) {
                        // loadDownTask waits behind this task on the same single thread, so it
                        // runs only after the scan finishes and the lock is released.
                        executor.execute(loadDownTask)
                    }
                    LogUtil2.errorWithTag(tag, "  start   size = ${downQueue.size}   cache size  ${nextDownQueue.size}")
                } catch (e: Exception) {
                    LogUtil2.errorWithTag(tag, "start    error" + e)
                }
            }
        })

    }

}
