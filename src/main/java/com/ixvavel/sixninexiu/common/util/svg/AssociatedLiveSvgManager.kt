/*
 * Serialises live-room gift animations through one queue and plays each on one of two views
 * inflated from a ViewStub: an SVGA player for gifts whose source_type is 1 and a video gift view
 * for all others. enqueueGift and playPendingGift feed the queue and call playNext. playNext
 * advances only when the stub's tag_svg_anim tag is not true, and it sets that tag before
 * dispatching. Player callbacks, download callbacks and delayed retries clear the tag and call
 * playNext again. Animation files are cached in giftDir as gid_version, with .svga added for SVGA,
 * and are fetched when missing; init must run first because it inflates the views and binds their
 * callbacks.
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
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.AppResManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.gift.GiftAnimListener
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.common.util.gift.SvgaEntityCache
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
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

/**
 * Used as a process-wide instance through the companion's getInstance.
 */
class AssociatedLiveSvgManager {

    /**
     * Both view references are soft, so a view may be collected while the manager lives; every use
     * goes through get() and does nothing when it returns null.
     */
    var svgaViewRef: SoftReference<SVGAImageView>? = null
    var giftViewRef: SoftReference<LiveRoomGiftView>? = null
    /**
     * After inflation this is kept only as the holder of the tag_svg_anim busy flag, which
     * isAnimating reads and which playNext and the player callbacks write.
     */
    var viewStub: ViewStub? = null
    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * manager; delayed retries and GiftActionListener callbacks run there.
     */
    private var handler: Handler = Handler()
    var svgaParser: SVGAParser? = null

    private var currentGift: GiftData? = null
    /**
     * Gifts waiting to play, in order; retries are pushed back at the front, and gifts whose video
     * download has finished are added at the end.
     */
    private var giftQueue = LinkedList<GiftData>()
    /**
     * Retry count per gid for video gifts that cannot play yet. playNext clears it whenever a
     * video gift's gid differs from the previous gift's, so counts last only across a run of the
     * same gid.
     */
    private val playCounts = LinkedHashMap<String, Int>(1)
    /**
     * Video gifts that ran out of retries, at most one per gid because a later put replaces an
     * earlier one, until playPendingGift moves them back to the queue.
     */
    private val pendingGifts = LinkedHashMap<String, GiftData>()


    /**
     * Local cache folder: SVGA files are named gid_version.svga, and video files gid_version with
     * no suffix.
     */
    private val giftDir = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")
    private val svgaExt = ".svga"
    private val svgaSuffix = ".svga"
    private val mp4Suffix = ".mp4"

    /**
     * Created lazily by the first download and reused for both SVGA and video files.
     */
    private var downloader: SvgDownloader? = null

    private val logTag = "Summer2023"

    /**
     * One queued gift. source_type 1 selects SVGA playback and any other value the video path;
     * svgRes lists text and image replacements for named slots of the animation.
     */
    data class GiftData(
        val gid: Int,
        val source_type: Int,
        val time: Long,
        val count: Int,
        var svgRes: List<SvgResBean>?
    )

    /**
     * Wires both players back into the queue. The SVGA view's finish and the gift view's
     * GiftActionListener release the busy flag and call playNext, and both post the gift danmu
     * event when the gid is in ZalvoTiaApplication's integer list. This must run after the view
     * references are set, as init does.
     */
    private fun bindCallbacks() {
        svgaViewRef?.get()?.let { view ->
            view.setScaleType(ImageView.ScaleType.FIT_END)
            view.setCallback(object : SVGACallback {

                override fun onPause() {
                }

                override fun onFinished() {
                    LogUtil2.errorWithTag(logTag, "onFinished")
                    viewStub?.setTag(R.id.tag_svg_anim, null)
                    // The gid is read before playNext because playNext replaces currentGift with
                    // the next gift. The !! throws if no gift has been taken from the queue yet.
                    val gid = currentGift!!.gid
                    playNext()

                    val giftDanmuIdList: List<Int> =
                        ZalvoTiaApplication.getIntegerList()
                    if (giftDanmuIdList.isNotEmpty() && giftDanmuIdList.contains(
                            gid
                        )
                    ) {

                        EventBus.getInstance().post("action_play_gift_danmu")
                    }
                }

                override fun onRepeat() {

                }

                // Re-marks the busy flag on every frame, so it stays true while the SVGA animation
                // runs.
                override fun onStep(frame: Int, percentage: Double) {
                    viewStub?.setTag(R.id.tag_svg_anim, true)
                }
            })
        }

        /**
         * The video view's onCompleted only raises the danmu event, using currentGift as it is
         * when the callback runs; moving to the next gift is left to
         * GiftActionListener.onFinished.
         */
        giftViewRef?.get()?.let { view ->
            view.onCompleted = {
                val giftDanmuIdList: List<Int> =
                    ZalvoTiaApplication.getIntegerList()
                val gid = currentGift!!.gid
                if (giftDanmuIdList.isNotEmpty() && giftDanmuIdList.contains(
                        gid
                    )
                ) {

                    EventBus.getInstance().post("action_play_gift_danmu")
                }
            }
            // prepare receives the listener that moves the queue forward when a video finishes.
            view.prepare(GiftActionListener(view, this))
        }
    }

    // tag_svg_anim 标记当前是否有动画在播放
    private fun isAnimating(): Boolean {
        // A missing tag and false both count as idle; only a tag equal to true blocks playNext.
        return viewStub?.getTag(R.id.tag_svg_anim) != null && (viewStub?.getTag(R.id.tag_svg_anim)) as Boolean
    }

    /**
     * Plays currentGift on the SVGA view. It uses the in-memory SvgaEntityCache entry when one
     * exists; otherwise it decodes the local gid_version.svga file. If that file is missing, it
     * decodes straight from the remote URL and also downloads the file for later plays.
     */
    private fun playSvgaAnimation() {
        // The remote URL is the resolved prefix plus gid plus .svga, so gid 12 gives
        // …mgift12.svga. Gids 500 and 2000 use the mgift_ prefix instead, and gid -999999 uses a
        // fixed file.
        var svgaUrl = AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/newSvga/mgift") + currentGift?.gid + this.svgaSuffix

        if (currentGift != null && (currentGift!!.gid == 500 || currentGift!!.gid == 2000)) {
            svgaUrl = AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/newSvga/mgift_") + currentGift?.gid + this.svgaSuffix
        }
        if (currentGift?.gid == -999999) {
            svgaUrl =
                AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/activity/heart2022/wish_finished.svga")
        }

        // Only the SVGA view is shown; the video view is hidden so the two never overlap.
        svgaViewRef?.get()?.let { view ->
            view.visibility = View.VISIBLE
            giftViewRef?.get()?.visibility = View.INVISIBLE


            // Plays once and clears the last frame, so the view is blank when onFinished hands
            // over to the next gift.
            view.setClearsAfterDetached(true)
            view.setLoops(1)
            view.setFillMode(SVGAImageView.FillMode.Clear)


            // Parsed entities are cached by the gid string, so a repeated gift skips file and
            // network work.
            val entry =
                SvgaEntityCache.requireInstance().getEntry(currentGift?.gid.toString())
            if (entry != null) {
                val dynamicEntity = SVGADynamicEntity()
                val svgRes: List<SvgResBean>? = currentGift?.svgRes
                if (svgRes != null) {
                    for (svgResBean in svgRes) {
                        if (svgResBean == null) {
                            continue
                        }
                        // Entries without a slot key or a value are skipped; for text entries,
                        // resUrl carries the text itself.
                        if (TextUtils.isEmpty(svgResBean.resUrl) || TextUtils.isEmpty(svgResBean.key)) {
                            continue
                        }


                        // resType 1 renders resUrl as bold text laid out 400 px wide, with
                        // textAlign 0 as normal, 2 as opposite and anything else centred.
                        // Color.parseColor throws on a malformed textColor. Other types load
                        // resUrl as an image into the keyed slot.
                        if (svgResBean.resType == 1) {
                            val textPaint = TextPaint().apply {
                                textSize = svgResBean.textSize
                                isFakeBoldText = true
                                color = Color.parseColor(svgResBean.textColor)
                                textAlign = Paint.Align.LEFT
                            }
                            var align = Layout.Alignment.ALIGN_CENTER
                            if (svgResBean.textAlign == 0) {
                                align = Layout.Alignment.ALIGN_NORMAL
                            } else if (svgResBean.textAlign == 2) {
                                align = Layout.Alignment.ALIGN_OPPOSITE
                            }
                            val topLayout =
                                StaticLayout(
                                    svgResBean.resUrl,
                                    textPaint,
                                    400,
                                    align,
                                    1.0f,
                                    0.0f,
                                    true
                                );
                            dynamicEntity.setDynamicText(topLayout, svgResBean.key)
                        } else {
                            dynamicEntity.setDynamicImage(svgResBean.resUrl, svgResBean.key)
                        }
                    }
                }
                // On a cache hit the animation starts at once and the method returns, so nothing
                // is read from disk or network.
                view.setVideoItem(entry, dynamicEntity)
                view.startAnimation()
                return
            }

            // Shared by the local-file decode and the URL decode below.
            val parseCompletion = object : SVGAParser.ParseCompletion {

                // A failed decode releases the busy flag before playNext, so the queue can move
                // on.
                override fun onError() {
                    LogUtil2.errorWithTag(logTag, "ParseCompletion onError ")
                    viewStub?.setTag(R.id.tag_svg_anim, null)
                    playNext()
                }

                // Applies the same text and image rules as the cache branch, then caches the
                // parsed entity under the gid for later gifts.
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LogUtil2.errorWithTag(logTag, "ParseCom= ${giftQueue.size}     ")
                    val dynamicEntity = SVGADynamicEntity()
                    val svgRes: List<SvgResBean>? = currentGift?.svgRes
                    if (svgRes != null) {
                        for (svgResBean in svgRes) {
                            if (svgResBean == null) {
                                continue
                            }
                            if (TextUtils.isEmpty(svgResBean.resUrl) || TextUtils.isEmpty(svgResBean.key)) {
                                continue
                            }

                            if (svgResBean.resType == 1) {

                                val textPaint = TextPaint().apply {
                                    textSize = svgResBean.textSize
                                    isFakeBoldText = true
                                    color = Color.parseColor(svgResBean.textColor)
                                    textAlign = Paint.Align.LEFT
                                }

                                var align = Layout.Alignment.ALIGN_CENTER
                                if (svgResBean.textAlign == 0) {
                                    align = Layout.Alignment.ALIGN_NORMAL
                                } else if (svgResBean.textAlign == 2) {
                                    align = Layout.Alignment.ALIGN_OPPOSITE
                                }

                                val topLayout =
                                    StaticLayout(
                                        svgResBean.resUrl,
                                        textPaint,
                                        400,
                                        align,
                                        1.0f,
                                        0.0f,
                                        true
                                    );

                                dynamicEntity.setDynamicText(topLayout, svgResBean.key)
                                continue
                            }

                            dynamicEntity.setDynamicImage(svgResBean.resUrl, svgResBean.key)
                        }
                    }

                    SvgaEntityCache.requireInstance().put(currentGift?.gid.toString(), videoItem)
                    view.setVideoItem(videoItem, dynamicEntity)
                    view.startAnimation()
                }
            }
            // The version forms the cache file name gid_version.svga and the download's ?v= query.
            val version =
                AppInitDownloadResHelper.getVersion(currentGift?.gid?.toString(), 1)
            val gid = currentGift?.gid?.toString()
            // The gid string is null only when there is no currentGift, since an Int never
            // converts to a blank string.
            if (gid != null && !gid.isBlank()) {
                val fileName = gid + "_" + version + this.svgaSuffix
                val destinationFilePath = File(giftDir, fileName)
                // Records that this file name was used, together with its full path.
                AppResManager.getLazyInstance()
                    .recordResUse(fileName, destinationFilePath.getAbsolutePath())
                // Deletes every other file in giftDir whose name starts with gid_, which covers
                // older SVGA versions and also video files of the same gid.
                val f = File(giftDir);
                if (f.exists()) {
                    f.listFiles()?.forEach { item ->
                        if (!TextUtils.equals(fileName, item.name)) {
                            if (item.name.startsWith(gid + "_") && item.exists()) {
                                item.delete()
                            }
                        }
                    }
                }
                // getFileLength is reached here only for an existing file, so its
                // create-on-missing branch does not run.
                if (destinationFilePath.exists() && getFileLength(destinationFilePath) > 0) {
                    svgaParser?.decodeFromInputStream(
                        FileInputStream(destinationFilePath),
                        destinationFilePath.absolutePath,
                        parseCompletion,
                        true,
                        null,
                        null
                    )
                } else {
                    // With no local copy, the animation is decoded from the remote URL now, and a
                    // separate download stores it as gid_version.svga. A malformed URL is only
                    // printed, and no decode callback follows.
                    try {
                        svgaParser?.decodeFromURL(URL(svgaUrl), parseCompletion, null)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                    }
                    downloadSvga(svgaUrl + "" + "?v=" + version, gid, version);
                }
            }
        }
    }

    /**
     * Plays currentGift on the video view from giftDir/gid_version. If the gid is the one
     * GiftVideoDownManager has selected, or its download is already queued, the gift is pushed
     * back to the front of the queue and retried after one second. After a set number of retries
     * per run of that gid, it is parked in pendingGifts instead.
     */
    private fun playVideoAnimation() {
        giftViewRef?.get()?.visibility = View.VISIBLE
        svgaViewRef?.get()?.visibility = View.INVISIBLE

        val gid = currentGift?.gid?.toString()
        val version =
            AppInitDownloadResHelper.getVersion(gid, 1)
        LogUtil2.errorWithTag(logTag, "loadSvgaAnimation   down"+"gift    version = $version")
        if (gid == null || gid.isBlank()) {
            return
        }
        // For the selected gid, counts 0 through 9 re-queue the gift, giving 10 retries; at count
        // 10 the gift is parked in pendingGifts.
        if (TextUtils.equals(
                gid,
                GiftVideoDownManager.getInstance().selectedGid
            )
        ) {
            try {
                val count = playCounts.get(gid) ?: 0
                if (count < 10) {
                    giftQueue.addFirst(currentGift!!)
                    playCounts[gid] = count + 1
                } else {
                    pendingGifts.put(gid, currentGift!!)
                }
            } catch (e: Exception) {

            }
            // The tag is set to false rather than null, which isAnimating also treats as idle, so
            // the delayed playNext can take the front of the queue.
            handler.postDelayed({
                viewStub?.setTag(R.id.tag_svg_anim, false)
                playNext()
            }, 1000)
            return
        }

        // Video cache files carry no extension, so gid 12 at version 3 is stored as 12_3.
        val fileName = gid + "_" + version
        val destinationFilePath = File(giftDir, fileName)
        AppResManager.getLazyInstance().recordResUse(fileName, destinationFilePath.absolutePath)
        val f = File(giftDir)
        if (f.exists()) {
            // Every other video file of this gid in the gift directory is deleted, so older
            // versions of this gift are dropped.
            f.listFiles()?.forEach { item ->
                if (!TextUtils.equals(fileName, item.name)) {
                    // Unlike the SVGA path, .svga files are kept here, so only older video
                    // versions are removed.
                    if (item.name.startsWith(gid + "_") && !item.name.endsWith(svgaSuffix) && item.exists()) {
                        item.delete()
                    }
                }
            }
        }
        if (destinationFilePath.exists() && getFileLength(destinationFilePath) > 0) {
            LogUtil2.errorWithTag(logTag, "loadSvgaAnimation start  gid = ${gid}   addMCount = ${playCounts.size}")
            // Plays from the local file. playNext has already set the busy flag, and
            // GiftActionListener clears it when the video finishes.
            giftViewRef?.get()?.playPath(giftDir + "/" + fileName, currentGift?.svgRes)
            giftViewRef?.get()?.setLoopCount(1)
        } else {
            var videoUrl =
                AppConfig.getInstance()
                    .resolveResourceUrl("https://img.cdn.example/resource/mobile/phoneGiftMp4/mgift") + gid + this.mp4Suffix + "?v=" + version;
            // The file is missing, so the busy flag is cleared and the following playNext is not
            // blocked.
            viewStub?.setTag(R.id.tag_svg_anim, null);
            // If no download of this gid is queued, one is started and the current gift is
            // skipped. The download's success callback adds an equal gift at the end of the queue.
            if (!GiftVideoDownManager.getInstance().isQueued(gid)) {
                LogUtil2.errorWithTag(logTag, "loadSvgaAnimation   down"+"gift    gid = $gid")
                downloadVideo(
                    videoUrl,
                    gid,
                    version,
                    currentGift!!.source_type,
                    currentGift!!.time,
                    currentGift!!.count,
                    currentGift!!.svgRes
                )
                playNext()
            } else {
                LogUtil2.errorWithTag(
                    logTag,
                    "loadSvgaAnimation    restart     addMCount = ${playCounts.size}  count = ${playCounts.get(
                        gid
                    )}"
                )
                // A download is already running, so the gift is retried at the front up to 3 times
                // per run of this gid and then parked. The tag is already null, so the delayed
                // playNext is not blocked.
                try {
                    val count = playCounts.get(gid) ?: 0
                    if (count < 3) {
                        giftQueue.addFirst(currentGift!!)
                        playCounts[gid] = count + 1
                    } else {
                        pendingGifts.put(gid, currentGift!!)
                    }
                } catch (e: Exception) {

                }
                handler.postDelayed({ playNext() }, 1000)
            }
        }
    }

    /**
     * Stores an SVGA file as gid_version.svga; playback does not wait for it because the URL
     * decode is already running. Only a failed download moves the queue on, and a blank gid or
     * version skips the download.
     */
    private fun downloadSvga(path: String, fileName: String?, updatetime: String?) {
        if (fileName == null || fileName.isBlank() || updatetime == null || updatetime.isBlank()) {
            return
        }

        if (downloader == null) {
            downloader = SvgDownloader(AppGlobals.context)
        }
        downloader?.downloadSvg(
            path, fileName + "_" + updatetime + this.svgaSuffix, object : DownloadCallback {
                override fun onSuccess() {
                    LogUtil2.debugWithTag(logTag, "downloadSuccess")
                }

                override fun onFailed(errorMsg: String?) {
                    playNext()
                }
            })
    }

    /**
     * Downloads the video into giftDir as gid_version. On success, a new GiftData built from the
     * same fields is appended, so the gift plays after everything already waiting. A non-numeric
     * fileName makes toInt throw, and then no gift is added. Both outcomes call playNext.
     */
    private fun downloadVideo(
        path: String,
        fileName: String,
        updatetime: String,
        sourceType: Int,
        time: Long,
        count: Int,
        svgRes: List<SvgResBean>?
    ) {
        if (downloader == null) {
            downloader = SvgDownloader(AppGlobals.context)
        }
        downloader?.downloadSvg(
            path,
            fileName + "_" + updatetime,
            object : DownloadCallback {
                override fun onSuccess() {
                    try {
                        giftQueue.add(GiftData(fileName.toInt(), sourceType, time, count, svgRes))
                    } catch (e: Exception) {

                    }
                    playNext()
                    LogUtil2.debugWithTag(logTag, "video downloadSuccess")
                }

                override fun onFailed(errorMsg: String?) {
                    playNext()
                }
            })
    }


    /**
     * The only method that takes gifts off the queue. It does nothing while the busy flag is true;
     * otherwise it sets the flag before dispatching, so a nested call from a callback cannot start
     * a second gift. With an empty queue, the flag and currentGift stay as they were.
     */
    private fun playNext() {
        val isNotAnima = !isAnimating()
        LogUtil2.errorWithTag(logTag, "isFun $isNotAnima")
        if (isNotAnima) {
            if (giftQueue.size > 0) {
                viewStub?.setTag(R.id.tag_svg_anim, true)

                val lastHideMessage: GiftData? = currentGift
                currentGift = giftQueue.pollFirst()
                currentGift?.let { nextHideMessage ->
                    LogUtil2.errorWithTag(logTag, "nextHideMessage $currentGift")
                    // source_type 1 goes to SVGA. Everything else goes to video, which first
                    // resets the retry counts when the gid differs from the previous gift's.
                    if (nextHideMessage.source_type == 1) {
                        LogUtil2.errorWithTag(logTag, "loadSvgaAnimation")
                        playSvgaAnimation()
                    } else {
                        try {
                            val gid = lastHideMessage?.gid
                            if (gid != nextHideMessage.gid) {
                                playCounts.clear()
                            }
                        } catch (e: Exception) {

                        }
                        LogUtil2.errorWithTag(logTag, "loadVideoAnimation")
                        playVideoAnimation()
                    }
                }
            }
        }
    }

    /**
     * Listener for the video view. onFinished waits 600 ms before clearing the view, releasing the
     * busy flag and calling playNext. onPrepared marks the flag busy on the handler's thread.
     * Errors are only logged and do not move the queue on.
     */
    class GiftActionListener(
        private val view: LiveRoomGiftView,
        private val manager: AssociatedLiveSvgManager
    ) :
        GiftAnimListener {
        override fun onStart() {
            LogUtil2.errorWithTag(manager.logTag, "startAction")
        }

        override fun onFinished() {
            LogUtil2.errorWithTag(manager.logTag, "endAction")
            manager.handler.postDelayed({
                view.clearAnimation()
                manager.viewStub?.setTag(R.id.tag_svg_anim, null)
                manager.playNext()
            }, 600)
        }

        override fun onError() {
            LogUtil2.errorWithTag(manager.logTag, "onError")
        }

        override fun onPrepared() {
            manager.handler.post {
                LogUtil2.errorWithTag(manager.logTag, "onPrepared")
                manager.viewStub?.setTag(R.id.tag_svg_anim, true)
            }
        }
    }

    /**
     * Entry point for a gift chat message; a null message is ignored. The stored time is the
     * enqueue time. The manager's lock is held while the gift is added and playNext runs.
     */
    fun enqueueGift(entry: ChatMessage?) {
        synchronized(this) {
            if (entry != null) {
                giftQueue.add(
                    GiftData(
                        entry.gid, entry.source_type, System.currentTimeMillis(), entry.giftCount,
                        entry.svgRes
                    )
                )
                LogUtil2.errorWithTag(logTag, "startPlay   size = ${giftQueue.size}     ")
                playNext()
            }
        }
    }

    /**
     * Moves the parked gift for gid, if there is one, to the end of the queue and tries to play
     * it. It synchronizes on the gid String passed in, not on the manager.
     */
    fun playPendingGift(gid: String?) {
        if (gid == null || gid.isBlank()) {
            return
        }
        synchronized(gid) {
            val remove = pendingGifts.get(gid)
            LogUtil2.errorWithTag(logTag, "addPlay     gid ${gid}  giftData  = ${remove?.gid} ")
            remove?.let {
                giftQueue.add(remove)
                pendingGifts.remove(gid)
                playNext()
            }
        }
    }


    /**
     * 获取指定文件大小
     * @param file  文件
     * @return 文件内容长度，文件不存在时为 0
     */
    fun getFileLength(file: File): Long {
        var size: Long = 0
        var fis: FileInputStream? = null
        try {
            // A missing file is created empty as a side effect, and 0 is returned. An IO error is
            // printed and also leaves 0.
            if (file.exists() == false) {
                file.createNewFile()
            } else {
                fis = FileInputStream(file) //2.创建输入流
                // available() returns an Int, so the result never exceeds Int.MAX_VALUE.
                size = fis.available().toLong() //3.返回指定文件内容长度
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
        }

        return size
    }







    /**
     * Must run once per stub before gifts are enqueued, because a ViewStub can be inflated only
     * once and the inflated layout supplies both players. The stub object is kept afterwards only
     * as the tag holder. bindCallbacks comes last because it needs the view references.
     */
    fun init(mRoot: ViewStub) {
        this.viewStub = mRoot
        SVGASoundManager.init()
        mRoot.layoutResource = R.layout.ns_liveroom_gift_video
        val mChildView = mRoot.inflate()
        val ns_svg: SVGAImageView = mChildView.findViewById(R.id.ns_svg)
        val mblive_video_gift_anim: LiveRoomGiftView = mChildView.findViewById(R.id.mblive_video_gift_anim)

        this.svgaViewRef = SoftReference(ns_svg)
        this.giftViewRef = SoftReference(mblive_video_gift_anim)

        // Uses the library's shared parser instance.
        svgaParser = SVGAParser.shareParser()

        bindCallbacks()
    }

    /**
     * Stops and frees both players and drops queued and parked gifts; playCounts and currentGift
     * are kept. The view references become null, so later playback calls have no view to act on
     * until init runs again.
     */
    fun release() {
        if (svgaViewRef != null) {
            svgaViewRef?.get()?.stopAnimation()
            svgaViewRef?.get()?.clear()
            svgaViewRef = null
        }
        if (giftViewRef != null) {
            giftViewRef?.get()?.clearAnimation()
            giftViewRef?.get()?.release()
            giftViewRef = null
        }

        giftQueue.clear()
        pendingGifts.clear()


        if (viewStub != null) {
            viewStub?.removeCallbacks(null)
            viewStub = null
        }
        SVGASoundManager.release()
    }

    /**
     * The instance is created on the first getInstance call, and the same object is returned
     * afterwards.
     */
    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: AssociatedLiveSvgManager? = null

        //提供一个全局的静态方法
        fun getInstance(): AssociatedLiveSvgManager {
            return obtainInstance()!!
        }

        private fun obtainInstance(): AssociatedLiveSvgManager? {
            if (instance == null) {
                setInstance(AssociatedLiveSvgManager())
            }
            return instance
        }

        private fun setInstance(instance: AssociatedLiveSvgManager) {
            this.instance = instance
        }
    }

}
