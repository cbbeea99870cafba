/*
 * Plays live-room gift animations one at a time from a FIFO queue, using an SVGA view for
 * source_type 1 and a video gift view for any other type. enqueueGift adds a GiftData and calls
 * startNextGift, which dequeues only while the stub's tag_svg_anim tag is not true. That tag is
 * the shared busy flag: it is set when a gift starts and cleared on finish, on parse error and
 * before a video download, and each of these paths calls startNextGift again. Assets are kept as
 * gid_version files in the gift directory, downloaded when absent, and older versions of the same
 * gid are deleted. init must run first so the views, parser and callbacks exist.
 */
package com.ixvavel.sixninexiu.common.util.svg

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.SvgResBean
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.AppResManager
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.common.util.gift.SvgaEntityCache
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGASoundManager
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.MalformedURLException
import java.net.URL
import java.util.LinkedHashMap
import java.util.LinkedList

class LiveSvgManager {
    /**
     * Also carries the busy flag in its tag_svg_anim tag, which isAnimating reads and the
     * callbacks write.
     */
    var stubView: ViewStub? = null
    /**
     * Soft references let the views be collected; every use goes through get()?, so a cleared
     * reference silently skips the action.
     */
    var svgViewRef: SoftReference<SVGAImageView?>? = null
    var giftViewRef: SoftReference<LiveRoomGiftView?>? = null
    var svgParser: SVGAParser? = null
    internal val logTag = "LiveSvgManager"

    //礼物队列
    internal var giftQueue: LinkedList<GiftData?>? = LinkedList()

    //当前播放礼物
    internal var currentGift: GiftData? = null

    //礼物播放次数
    private val playCounts = LinkedHashMap<String, Int>(1)

    //待播礼物队列
    private val pendingGifts = LinkedHashMap<String, GiftData>()

    //下载管理
    private var downloader: SvgDownloader? = null

    //消息handler
    internal var handler: Handler? = Handler()

    //存放礼物路径
    private val giftDir = ZalvoTiaFilePathManager.instance.resolvePath(".gift/")

    //礼物后缀
    private val svgSuffix = ".svga"
    private val svgFileSuffix = ".svga"
    private val mp4Suffix = ".mp4"

    /**
     * One queued gift: gid selects the asset, source_type 1 means SVGA and anything else video,
     * and svgRes lists per-message text or image replacements keyed into the animation.
     */
    data class GiftData(var gid: Int,
                        val source_type: Int,
                        val time: Long,
                        val count: Int,
                        var svgRes: List<SvgResBean?>?)

    //绑定事件回调
    private fun bindCallbacks() {
        svgViewRef?.get()?.apply {
            this.scaleType = ImageView.ScaleType.FIT_END
            callback = object : SVGACallback {
                override fun onPause() {
                }

                // Clears the busy flag before startNextGift so the next gift can start; the gid is
                // read first because startNextGift replaces currentGift.
                override fun onFinished() {
                    LogUtil2.errorWithTag(logTag, "onFinished")
                    stubView?.setTag(R.id.tag_svg_anim, null)
                    val gid = currentGift?.gid!!
                    startNextGift()
                    // The broadcast is sent only when the finished gid is in the application's
                    // integer list.
                    val giftDanmuList = ZalvoTiaApplication.getIntegerList()
                    if (giftDanmuList.isNotEmpty()) {
                        if (giftDanmuList.contains(gid)) {
                            BroadcastHelper.getInstance().sendBroadcast("action_play_gift_danmu")
                        }
                    }
                }

                override fun onRepeat() {
                }

                // Sets the view busy again on every frame, so the flag stays true for the whole
                // SVGA run.
                override fun onStep(frame: Int, percentage: Double) {
                    stubView?.setTag(R.id.tag_svg_anim, true)
                }
            }
        }
        giftViewRef?.get()?.apply {
            // Runs the same gid-list broadcast check as the SVGA onFinished but does not advance
            // the queue; GiftViewCallback.onFinished does that.
            onCompleted = {
                val giftDanmuList = ZalvoTiaApplication.getIntegerList()
                val gid = currentGift?.gid!!
                if (giftDanmuList.isNotEmpty()) {
                    if (giftDanmuList.contains(gid)) {
                        BroadcastHelper.getInstance().sendBroadcast("action_play_gift_danmu")
                    }
                }
            }

            prepare(GiftViewCallback(this, this@LiveSvgManager))
        }
    }

    //是否正在播放动画
    private fun isAnimating(): Boolean {
        // A missing tag and false both count as idle; only a stored true blocks startNextGift.
        return (stubView?.getTag(R.id.tag_svg_anim) as Boolean?) ?: false
    }

    //播放svga动画
    private fun playSvgAnimation() {
        // The URL is the resolved prefix followed by the gid and .svga, e.g. gid 12 gives prefix +
        // "12.svga". Gids 500 and 5000 use a prefix that ends in an underscore, and gid -999999
        // uses one fixed file.
        var svgUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/newSvga/mgift") + currentGift?.gid + svgFileSuffix
        if (currentGift?.gid == 500 || currentGift?.gid == 5000) {
            svgUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/newSvga/mgift_") + currentGift?.gid + svgFileSuffix
        }
        if (currentGift?.gid == -999999) {
            svgUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/activity/heart2022/wish_finished.svga")
        }

        svgViewRef?.get()?.apply {
            visibility = View.VISIBLE
            giftViewRef?.get()?.visibility = View.INVISIBLE
            clearsAfterDetached = true
            loops = 1
            fillMode = SVGAImageView.FillMode.Clear

            // On a cache hit, the cached entity plays right away with this gift's svgRes applied,
            // and the method returns without touching disk or network.
            SvgaEntityCache.requireInstance().getEntry(currentGift?.gid.toString())?.let {
                val transformation = SVGADynamicEntity()
                currentGift?.apply {
                    if (!this.svgRes.isNullOrEmpty()) {
                        for (resBean in this.svgRes!!) {
                            if (resBean != null && !TextUtils.isEmpty(resBean.resUrl) && !TextUtils.isEmpty(resBean.key)) {
                                // resType 1 draws resUrl as bold text in a 400 px wide layout:
                                // textAlign 0 gives ALIGN_NORMAL, 2 gives ALIGN_OPPOSITE, and any
                                // other value stays centered. Every other type treats resUrl as an
                                // image URL.
                                if (resBean.resType == 1) {
                                    val textPaint = TextPaint().apply {
                                        textSize = resBean.textSize.toFloat()
                                        isFakeBoldText = true
                                        color = Color.parseColor(resBean.textColor)
                                        textAlign = Paint.Align.LEFT
                                    }
                                    var align = Layout.Alignment.ALIGN_CENTER
                                    if (resBean.textAlign == 0) {
                                        align = Layout.Alignment.ALIGN_NORMAL;
                                    } else if (resBean.textAlign == 2) {
                                        align = Layout.Alignment.ALIGN_OPPOSITE;
                                    }
                                    val width = 400
                                    val sl = StaticLayout(resBean.resUrl, textPaint, width, align, 1f, 0f, true);
                                    transformation.setDynamicText(sl, resBean.key)
                                    continue
                                }
                                transformation.setDynamicImage(resBean.resUrl, resBean.key)
                            }
                        }
                    }
                }
                setVideoItem(it, transformation)
                startAnimation()
                return
            }

            // When decoding finishes, the parse callback applies svgRes, may cache the entity and
            // starts the animation.
            val svgUpdate = SvgParseCallback(this, this@LiveSvgManager)
            // The local file name joins gid and version, e.g. gid 12 with version 3 gives
            // 12_3.svga, so a new version misses the old file.
            val version = AppInitDownloadResHelper.getVersion(currentGift?.gid?.toString(), 1)
            var gid = currentGift?.gid?.toString();
            if (!gid.isNullOrBlank()) {
                val fileName = gid + "_" + version + svgFileSuffix
                val svaFileName = File(giftDir, fileName)

                //资源清理
                AppResManager.getLazyInstance().recordResUse(fileName, svaFileName.absolutePath)
                val giftDirFile = File(giftDir)
                if (giftDirFile.exists()) {
                    val files = giftDirFile.listFiles()
                    if (files != null) {
                        // Any other file whose name starts with the gid and "_" is deleted, so only
                        // the current version stays on disk.
                        for (file in files) {
                            if (!TextUtils.equals(fileName, file.name)) {
                                if (file.name.startsWith(gid + "_") && file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                    }
                }
                // A file that exists but is empty counts as missing.
                if (svaFileName.exists() && getFileLength(svaFileName) > 0) {
                    svgParser?.decodeFromInputStream(FileInputStream(svaFileName), svaFileName.absolutePath, svgUpdate, true, null, null)
                } else {
                    try {
                        // With no usable local file, this play decodes straight from the URL, and
                        // the versioned copy is also requested from the downloader so later plays
                        // can read it from disk.
                        svgParser?.decodeFromURL(URL(svgUrl), svgUpdate, null)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }
                    // The version query is added only to the download URL, not to the URL decoded
                    // above.
                    downloadSvg(svgUrl + "?v=" + version, gid, version)
                }
            }
        }
    }

    //播放视频动画
    private fun playVideoAnimation() {
        giftViewRef?.get()?.apply { visibility = View.VISIBLE }
        svgViewRef?.get()?.apply { visibility = View.INVISIBLE }
        var gid = currentGift?.gid?.toString()
        val version = AppInitDownloadResHelper.getVersion(gid, 1)
        LogUtil2.errorWithTag(logTag, "loadSvgaAnimation   downgift    version = $version")
        if (gid.isNullOrBlank()) return
        // If this gid is the one GiftVideoDownManager has selected, the gift is not played now. It
        // goes back to the front of the queue up to 10 times per gid, and after that it is parked
        // in pendingGifts.
        if (TextUtils.equals(gid, GiftVideoDownManager.getInstance().selectedGid)) {
            try {
                var count = playCounts[gid] ?: 0
                if (count < 10) {
                    giftQueue?.addFirst(currentGift!!)
                    count++
                    playCounts[gid] = count
                } else pendingGifts[gid] = currentGift!!//播放达到上限暂存排队
            } catch (e: Exception) {
            }
            // The flag is set to false and the queue is retried after one second, so the requeued
            // gift comes out first.
            handler?.postDelayed({ stubView?.setTag(R.id.tag_svg_anim, false);startNextGift() }, 1000)
            return
        }
        // Video files have no extension: gid 12 with version 3 is stored as 12_3.
        val fileName = gid + "_" + version
        val svaFileName = File(giftDir, fileName)
        //资源清理
        AppResManager.getLazyInstance().recordResUse(fileName, svaFileName.absolutePath)
        val giftDirFile = File(giftDir)
        if (giftDirFile.exists()) {
            val files = giftDirFile.listFiles()
            if (files != null) {
                for (file in files) {
                    if (!TextUtils.equals(fileName, file.name)) {
                        if (file.name.startsWith(gid!! + "_") && file.exists()) {
                            file.delete()
                        }
                    }
                }
            }
        }
        if (svaFileName.exists() && getFileLength(svaFileName) > 0) {
            LogUtil2.errorWithTag(logTag, "loadSvgaAnimation start  gid = $gid   addMCount = " + playCounts.size)
            giftViewRef?.get()?.playPath("$giftDir/$fileName", currentGift?.svgRes)
            giftViewRef?.get()?.setLoopCount(1)
        } else {
            // The busy flag is cleared because nothing plays while the video file is missing.
            val videoUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/phoneGiftMp4/mgift") + gid + mp4Suffix + "?v=" + version
            stubView?.setTag(R.id.tag_svg_anim, null)

            //后台没有排队则开启下载
            if (!GiftVideoDownManager.getInstance().isQueued(gid)) {
                LogUtil2.errorWithTag(logTag, "loadSvgaAnimation   downgift    gid = $gid")
                // A successful download adds a new GiftData to the back of the queue, not the
                // front; both outcomes call startNextGift.
                downloadVideo(videoUrl, gid, version, currentGift!!.source_type, currentGift!!.time, currentGift!!.count, currentGift!!.svgRes)
            } else {
                LogUtil2.errorWithTag(logTag, "loadSvgaAnimation    restart     addMCount = ${playCounts.size}  count = ${playCounts[gid]}")
                // While the download is already queued, the gift is retried from the front of the
                // queue up to 3 times per gid, with a one-second pause before each retry, and is
                // then parked in pendingGifts.
                try {
                    var count = playCounts[gid] ?: 0
                    if (count < 3) {
                        giftQueue?.addFirst(currentGift!!)
                        count++
                        playCounts[gid] = count
                    } else {//播放达到上限
                        pendingGifts[gid] = currentGift!!
                    }
                } catch (e: Exception) {

                }
                handler?.postDelayed({ startNextGift() }, 1000)
            }
        }
    }

    //开始下载
    private fun downloadSvg(url: String, gid: String?, version: String?) {
        // A blank gid or version skips the download without advancing the queue.
        if (gid.isNullOrBlank() || version.isNullOrBlank()) return
        if (downloader == null) downloader = SvgDownloader(AppGlobals.context)
        val downloadFileName = gid + "_" + version + svgFileSuffix
        downloader?.downloadSvg(url, downloadFileName, object : DownloadCallback {
            override fun onSuccess() {
                LogUtil2.debugWithTag(logTag, "downloadSuccess")
            }

            override fun onFailed(errorMsg: String?) {
                // A failed SVGA download advances the queue; success only logs, because the URL
                // decode in playSvgAnimation already plays the gift.
                startNextGift()
            }
        })
    }

    //开始下载
    private fun downloadVideo(url: String, gid: String?, version: String?, sourceType: Int, time: Long, count: Int, svgRes: List<SvgResBean?>?) {
        if (downloader == null) downloader = SvgDownloader(AppGlobals.context)
        downloader?.downloadSvg(url, "$gid" + "_" + version, object : DownloadCallback {
            override fun onSuccess() {
                try {
                    // A gid that fails toInt() hits the empty catch, so no gift is added for that
                    // download.
                    giftQueue?.add(GiftData(gid!!.toInt(), sourceType, time, count, svgRes))
                } catch (e: Exception) {

                }
                startNextGift()

                LogUtil2.debugWithTag(logTag, "video downloadSuccess")
            }

            override fun onFailed(errorMsg: String?) {
                startNextGift()
            }
        })
    }

    //下一个礼物，如果有
    internal fun startNextGift() {
        // Dequeues only when the busy flag is not true and the queue has entries; otherwise the
        // call does nothing, and the gift waits for a later finish, error or enqueue.
        val isFun = !isAnimating() //如果没有显示的消息
        LogUtil2.errorWithTag(logTag, "isFun $isFun")
        if (isFun && (giftQueue?.size ?: 0) > 0) {//有消息没有显示
            // Set busy before playing, so a nested call such as enqueueGift during playback does
            // not start a second gift.
            stubView?.setTag(R.id.tag_svg_anim, true)
            val oldGid = currentGift
            currentGift = giftQueue?.pollFirst() //取出队列 先进先出
            if (currentGift != null) {
                LogUtil2.errorWithTag(logTag, "nextHideMessage $currentGift")
                if (currentGift?.source_type == 1) {
                    LogUtil2.errorWithTag(logTag, "loadSvgaAnimation")
                    playSvgAnimation()
                } else {
                    try {
                        // Retry counts apply to a run of equal gids: a video gift whose gid
                        // differs from the previous gift resets all counts.
                        if (oldGid?.gid != currentGift?.gid) playCounts.clear()
                    } catch (e: Exception) {

                    }
                    LogUtil2.errorWithTag(logTag, "loadVideoAnimation")
                    playVideoAnimation()
                }
            }
        }
    }

    //初始化动画控件
    fun init(mRoot: ViewStub) {
        // Must be called once with an uninflated stub, because ViewStub.inflate works only once
        // and replaces the stub in its parent.
        stubView = mRoot
        SVGASoundManager.init()
        mRoot.setLayoutResource(R.layout.ns_liveroom_gift_video)
        val inflate: View = mRoot.inflate()
        val svgView = inflate.findViewById<SVGAImageView>(R.id.ns_svg)
        val giftView = inflate.findViewById<LiveRoomGiftView>(R.id.mblive_video_gift_anim)

        svgViewRef = SoftReference(svgView)
        giftViewRef = SoftReference(giftView)
        svgParser = SVGAParser.shareParser()
        bindCallbacks()
    }

    //资源回收
    fun release() {
        // Stops and clears both views, drops their references, empties the queue and pending map
        // and resets the singleton, so the next instance() call builds a new manager that needs
        // init again.
        svgViewRef?.apply {
            if (this != null) {
                this.get()?.stopAnimation()
            }
            svgViewRef?.get()?.clear()
            svgViewRef = null
        }
        giftViewRef?.apply {
            if (this != null) {
                this.get()?.clearAnimation()
            }
            giftViewRef?.get()?.release()
            giftViewRef = null
        }
        if (orCreate != null) {
            instance = null
        }
        giftQueue?.clear()
        pendingGifts.clear()
        stubView?.removeCallbacks(null)
        stubView = null
        SVGASoundManager.release()
    }

    //推入一条礼物消息，必要时开始播放会按队列顺序播放
    fun enqueueGift(chatMessage: ChatMessage?) {
        // Locks on this manager, so concurrent enqueues are added in order; startNextGift also
        // runs inside the lock.
        synchronized(this) {
            if (chatMessage != null) {
                giftQueue?.add(GiftData(chatMessage!!.gid, chatMessage!!.source_type, System.currentTimeMillis(), chatMessage!!.giftCount, chatMessage!!.svgRes))
                LogUtil2.errorWithTag(logTag, "startPlay   size = ${giftQueue?.size}     ")
                startNextGift()
            }
        }
    }

    //播放暂存
    fun playPendingGift(gid: String?) {
        // Moves the gift parked for this gid to the end of the queue, removes it from pendingGifts
        // and tries to play.
        if (gid.isNullOrBlank()) return
        synchronized(gid) {
            val pendingGift = pendingGifts[gid]
            LogUtil2.errorWithTag(logTag, "addPlay     gid $gid  giftData  = ${pendingGift?.gid} ")
            if (pendingGift != null) {
                giftQueue?.add(pendingGift)
                pendingGifts.remove(gid)
                startNextGift()
            }
        }
    }

    //获取文件长度
    fun getFileLength(file: File): Long {
        // Returns the byte count from FileInputStream.available, which for a local file is its
        // length. A missing file is created empty and reported as 0, and IO errors also give 0.
        var size: Long = 0
        var fi: FileInputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            } else {
                fi = FileInputStream(file)
                size = fi.available().toLong()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (fi != null) {
                try {
                    fi.close()
                } catch (ignore: IOException) {
                }
            }
        }
        return size
    }

    companion object {
        /**
         * Holds the single manager: instance() creates it on first use through orCreate, and
         * release() sets it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: LiveSvgManager? = null
        fun instance(): LiveSvgManager {
            return orCreate!!
        }

        /** Same as instance(). */
        fun createInstance(): LiveSvgManager = instance()

        private val orCreate: LiveSvgManager?
            private get() {
                if (instance == null) {
                    storeInstance(LiveSvgManager())
                }
                return instance
            }

        private fun storeInstance(instance: LiveSvgManager) {
            Companion.instance = instance
        }
    }
}
