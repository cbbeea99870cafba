/*
 * Queues gift animation messages for a live room and plays them one at a time in an MP4 gift view,
 * with an SVGA view inflated alongside it. enqueue filters and queues a ChatMessage, then playNext
 * takes the head only when the gift view's tag_svg_anim flag is unset, sets that flag and hands
 * the carId to loadGiftAnimation. That method plays a cached file named "<id>_<version>" or
 * downloads it first. The MP4 view's finish callback and a failed download clear the flag and call
 * playNext again, so this flag is what keeps playbacks from overlapping. initView must run before
 * playback, since every view access is null-guarded and otherwise does nothing.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.AppResManager
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ImageUrlConfig
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.LinkedList

/**
 * 房间内礼物/座驾动画播放器：管理待播队列并协调 SVGA 与 MP4 两套动画渲染。
 */
class LiveGiftVideoManager {

    // region 字段
    private val tag = "LiveGiftVideoManager"

    /**
     * Appended to the id to build the download URL of the MP4 animation.
     */
    private val mp4Suffix = ".mp4"
    private val svgaSuffix = ".svga"

    /**
     * Id of the item being loaded; playNext sets it from the message's carId, and
     * loadGiftAnimation reads it to build file names and to choose which old files to delete.
     */
    private var giftId: String? = null

    /**
     * Shared cache directory; local files are named "<id>_<version>", and cleanup deletes other
     * names starting with the same "<id>_" prefix.
     */
    private val cacheDir: String =
        ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")

    /**
     * Created on the first download and reused for later ones.
     */
    private var downloader: SvgDownloader? = null

    /**
     * Messages waiting to play; enqueue adds to it under the manager's lock, and playNext removes
     * items from the front.
     */
    private val pendingQueue: LinkedList<ChatMessage> = LinkedList()

    // endregion

    // region 视图与播放器字段
    var stubRoot: ViewStub? = null
    var svgaView: SVGAImageView? = null
    var giftView: LiveRoomGiftView? = null
    var svgaParser: SVGAParser? = null
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * manager; the delayed finish step and the download-failure step run there.
     */
    private var handler: Handler = Handler()
    // endregion

    fun release() {
        // 先确保单例存在，随后清除单例引用
        ensureInstance()
        // Dropping the shared instance means the next requireInstance call builds a fresh manager.
        instance = null

        val svgView = this.svgaView
        svgView?.stopAnimation()
        svgView?.clear()
        this.svgaView = null

        val mp4View = this.giftView
        if (mp4View != null) {
            mp4View.clearAnimation()
            mp4View.release()
            this.giftView = null
        }
        // Emptied last, so a delayed finish callback that reaches playNext finds nothing to play.
        pendingQueue.clear()
    }

    fun initView(mRoot: ViewStub) {
        stubRoot = mRoot

        // The layout is set before inflate; a ViewStub can be inflated only once, so initView runs
        // once per stub.
        mRoot.setLayoutResource(R.layout.ns_liveroom_gift_video)
        val inflatedView = mRoot.inflate()

        svgaView = inflatedView.findViewById<SVGAImageView?>(R.id.ns_svg)
        giftView = inflatedView.findViewById<LiveRoomGiftView?>(R.id.mblive_video_gift_anim)

        // Widths are adjusted after both views are found, because adjustLayoutWidth reads their
        // layout params.
        adjustLayoutWidth()

        svgaParser = SVGAParser.shareParser()

        // Listeners are bound last, after both views exist; a view that was not found is skipped.
        bindListeners()
    }

    /**
     * 按屏幕宽度调整 SVGA 与 MP4 的播放区域宽度（宽度上限 1280）。
     */
    fun adjustLayoutWidth() {
        try {
            val root = stubRoot
            // If the context is not an Activity, this cast throws; the catch below swallows it and
            // both widths stay unchanged.
            val activity = root?.context as Activity?
            if (!CommonUtils.isLargeScreen(activity)) {
                // Only large screens get a width change; all other screens keep the widths from
                // the layout.
                return
            }

            val ctx = stubRoot?.context
            if (ctx == null) {
                return
            }

            val mp4Layout = giftView?.layoutParams
            var svgaParams = svgaView?.layoutParams
            val maxWidth = 1280

            if (svgaParams != null) {
                // The width is the screen width capped at 1280: a 2000 wide screen gives 1280, and
                // a 1080 wide screen stays 1080.
                svgaParams.width = getScreenWidth(ctx).coerceAtMost(maxWidth)
                svgaView?.layoutParams = svgaParams
            }

            if (mp4Layout != null) {
                mp4Layout.width = getScreenWidth(ctx).coerceAtMost(maxWidth)
                giftView?.layoutParams = mp4Layout
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 绑定 SVGA 与 MP4 的回调监听。
     */
    private fun bindListeners() {
        svgaView?.let {
            // FIT_END places the scaled animation at the end (bottom or right) of the view.
            it.scaleType = ImageView.ScaleType.FIT_END
            it.callback = SvgaAnimCallback(it, this)
        }

        giftView?.let {
            // GiftViewCallback is what clears the busy flag after an MP4 finishes and then moves
            // on to the next message.
            it.prepare(GiftViewCallback(it, this))
        }
    }

    /**
     * 从服务器拉取最新的礼物资源清单，并清理本地旧版本的座驾动画文件。
     */
    fun fetchGiftResources() {
        val httpClient = ApiHttpClient.getInstance()
        val URL = "https://api.giftstream.example/index.php/common/getresource"

        val callback = GiftResourceCallback()
        // No parameters are sent; GiftResourceCallback stores the raw response when the request
        // succeeds.
        httpClient.getWithParams(URL, null, callback)

        // Cleanup uses the resource list already held by AppInitDownloadResHelper, not the
        // response of the request above.
        val data = AppInitDownloadResHelper.bean?.data
        val carList = data?.mp4CarList
        carList?.let { entries ->
            Thread {
                entries.forEach { carBean ->
                    if (carBean != null) {
                        // This is the expected current file name. For example, gid 12 and
                        // updatetime 5 give "12_5": "12_4" is deleted, while "123_4" is kept
                        // because it lacks the "12_" prefix.
                        val svgaId = carBean.gid + "_" + carBean.updatetime
                        val dir = File(cacheDir)

                        if (dir.exists()) {
                            dir.listFiles()?.forEach { child ->
                                if (!TextUtils.equals(svgaId, child.name)) {
                                    if (child.name.startsWith(carBean.gid + "_") && child.exists()) {
                                        child.delete()
                                    }
                                }
                            }
                        }
                        // Creates the cache directory if it was missing; this runs once for each
                        // entry.
                        dir.mkdirs()
                    }
                }
            }.start()
        }
    }

    /**
     * 读取文件字节长度，文件不存在时尝试创建。
     */
    fun readFileSize(file: File): Long {
        // Stays 0 when the file was missing and has just been created, or when an I/O error
        // occurs.
        var fileSize: Long = 0

        var input: FileInputStream? = null
        try {
            if (!file.exists()) {
                // A missing file is created empty, and 0 is returned.
                file.createNewFile()
            } else {
                input = FileInputStream(file)
                // The value of available() is used as the file's byte count.
                fileSize = input.available().toLong()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The stream is closed whether or not reading succeeded.
            try {
                if (input != null) {
                    input.close()
                }
            } catch (ignored: IOException) {
            }
        }
        return fileSize
    }

    /**
     * Listener for the SVGA view; when an animation finishes it clears the animation, resets the
     * stubRoot flag and asks the manager to play the next message.
     */
    private class SvgaAnimCallback(
        private val view: SVGAImageView?,
        private val manager: LiveGiftVideoManager
    ) : SVGACallback {

        override fun onFinished() {
            LogUtil2.errorWithTag(manager.tag, "onFinished")
            view?.clearAnimation()
            manager.stubRoot?.setTag(R.id.tag_svg_anim, null)
            manager.playNext()
        }

        override fun onPause() {
        }

        override fun onRepeat() {
        }

        override fun onStep(frame: Int, percentage: Double) {
            // Set on every frame step, so stubRoot is marked busy while the SVGA animation runs.
            manager.stubRoot?.setTag(R.id.tag_svg_anim, true)
        }
    }

    /**
     * Result handler for the resource request; only a 200 status stores the raw response string as
     * liveCarList, and failures are ignored.
     */
    private class GiftResourceCallback : JsonHttpResponseHandler<BaseResultInfo>() {

        override fun onSuccess(
            statusCode: Int,
            response: String?,
            msg: String?,
            baseResultInfo: BaseResultInfo?,
        ) {
            if (statusCode == 200) {
                AppConfigStore.getInstance().liveCarList = response
            }
        }

        override fun onFailure(statusCode: Int, content: String?) {
        }
    }

    /**
     * Listener for the MP4 gift view; it sets the view's busy flag once the view is prepared and
     * clears it 600 ms after playback finishes.
     */
    private class GiftViewCallback(
        private val view: LiveRoomGiftView,
        private val manager: LiveGiftVideoManager
    ) : GiftAnimListener {

        override fun onError() {
            LogUtil2.errorWithTag(manager.tag, "onError")
        }

        override fun onFinished() {
            LogUtil2.errorWithTag(manager.tag, "onFinished")
            // Waits 600 ms before clearing the flag and calling playNext, so the next animation
            // starts no sooner than that after the last one ends.
            manager.handler.postDelayed({
                view.clearAnimation()
                view.setTag(R.id.tag_svg_anim, null)
                manager.playNext()
            }, 600)
        }

        override fun onPrepared() {
            // Posted to the handler, so the flag is set on the handler's thread whatever thread
            // reports onPrepared.
            manager.handler.post {
                LogUtil2.errorWithTag(manager.tag, "onPrepared")
                view.setTag(R.id.tag_svg_anim, true)
            }
        }

        override fun onStart() {
            LogUtil2.errorWithTag(manager.tag, "startAction")
        }
    }

    fun enqueue(entry: ChatMessage?) {
        // Nothing is queued while AppGlobals.userInfo is null.
        if (AppGlobals.userInfo == null) {
            return
        }
        synchronized(this) {
            if (entry == null) {
                return
            }
            // Only messages with a non-zero repeat value, or sent by the current user, are queued;
            // all others are dropped.
            if (entry.getRepeat() != 0
                || entry.getUid() == AppGlobals.userInfo?.uid
            ) {
                // With two or more messages waiting, the new one is dropped if any queued message
                // is the current user's; otherwise the queue is replaced by the new one alone. For
                // example, three queued messages from others plus a new one leave a queue of one.
                if (pendingQueue!!.size > 1) {
                    val filtered = LinkedList<ChatMessage>()
                    for (queued in pendingQueue!!) {
                        if (AppGlobals.userInfo != null &&
                            AppGlobals.userInfo!!.uid == queued.getUid()
                        ) {
                            return
                        }
                    }
                    pendingQueue!!.clear()
                    filtered.add(entry)
                    pendingQueue!!.addAll(filtered)
                } else {
                    // With zero or one message waiting, the new one is appended, so this branch
                    // leaves at most two messages in the queue.
                    pendingQueue!!.add(entry)
                }

                val builder = StringBuilder()
                builder.append("startPlay   size = ")
                builder.append(pendingQueue!!.size)
                builder.append("     ")
                LogUtil2.errorWithTag(tag, builder.toString())
                // Tries to start playback at once; if an animation is already running, the message
                // waits until a finish callback calls playNext.
                playNext()
            }
        }
    }

    /**
     * 播放下一个待播项（前提：当前无动画且有待播项）。
     */
    private fun playNext() {
        val animating = isAnimating()
        val state = StringBuilder()
        state.append("isFun ")
        state.append(!animating)
        LogUtil2.errorWithTag(tag, state.toString())

        // Plays only when the busy flag is unset and a message is waiting; otherwise it returns,
        // and a later finish or failure callback tries again.
        if (!animating && pendingQueue!!.size > 0) {
            // The flag is set before loading, so a second playNext call does not start another
            // animation in the meantime.
            giftView?.setTag(R.id.tag_svg_anim, true)
            val head = pendingQueue!!.pollFirst()
            // The carId of the head message becomes the id to load.
            giftId = (head?.carId).toString()
            if (!TextUtils.isEmpty(giftId)) {
                LogUtil2.errorWithTag(tag, "nextHideMessage $giftId")
                loadGiftAnimation()
            }
        }
    }

    /**
     * 判断当前是否有动画在播放。
     */
    private fun isAnimating(): Boolean {
        val flag = giftView?.getTag(R.id.tag_svg_anim)
        // An unset (null) tag counts as idle; any other value is read as a Boolean.
        return flag != null && (flag as Boolean?)!!
    }

    /**
     * 加载并播放当前 giftId 对应的礼物动画（本地优先，走 MP4 渲染）。
     */
    private fun loadGiftAnimation() {
        // Only the MP4 view is shown; the SVGA view is hidden for every item.
        giftView?.visibility = View.VISIBLE
        svgaView?.visibility = View.GONE

        // The version completes the cache file name "<id>_<version>".
        val version = AppInitDownloadResHelper.getVersion(giftId!!, 3)

        val localId = giftId + "_" + version
        val localFile = File(cacheDir, localId)
        // Records this file name and path with AppResManager, whether or not the file exists yet.
        AppResManager.getLazyInstance().recordResUse(localId, localFile.absolutePath)

        val cacheFile = File(cacheDir)
        if (cacheFile.exists()) {
            // Deletes older versions of this id and keeps only the name about to play, the same
            // rule fetchGiftResources applies.
            cacheFile.listFiles()?.forEach { child ->
                if (!TextUtils.equals(localId, child.name)) {
                    if (child.name.startsWith(giftId!! + "_") && child.exists()) {
                        child.delete()
                    }
                }
            }
        }
        // Downloads when the file is missing or empty; readFileSize creates an empty file if none
        // exists.
        if (!localFile.exists() || readFileSize(localFile) <= 0) {
            val userGifPath = "https://img.img.giftstream.example/resource/mobile/phoneGiftCar/mgift"
            // The URL is the resolved base path followed by the id and ".mp4".
            val url =
                ImageUrlConfig.getInstance().resolveResourceUrl(userGifPath) +
                    giftId + mp4Suffix
            downloadAndShow(url, giftId!!, version)
        } else {
            // A cached file plays directly from "<cacheDir>/<id>_<version>".
            giftView?.play(cacheDir + "/" + localId)
        }
    }

    private fun downloadAndShow(url: String, id: String, version: String) {
        val ctx = AppGlobals.context
        if (downloader == null) {
            downloader = SvgDownloader(ctx)
        }
        downloader?.downloadSvg(url, id + "_" + version, object : DownloadCallback {
            override fun onFailed(message: String?) {
                // On failure, the busy flag is cleared on the handler's thread and playNext moves
                // on, so a failed download does not stall the queue.
                handler.post {
                    giftView?.setTag(R.id.tag_svg_anim, null)
                    playNext()
                }
            }

            override fun onSuccess() {
                try {
                    // Plays the path built from the same "<id>_<version>" name given to the
                    // downloader; any exception from play is ignored.
                    giftView?.play(cacheDir + "/" + (id + "_" + version))
                } catch (e: Exception) {
                }
                LogUtil2.debugWithTag(tag, "downloadSuccess")
            }
        })
    }

    companion object {
        /**
         * Shared manager, created on demand by requireInstance and cleared by release.
         */
        private var instance: LiveGiftVideoManager? = null

        private fun getInstance(): LiveGiftVideoManager? = instance

        private fun setInstance(manager: LiveGiftVideoManager?) {
            LiveGiftVideoManager.instance = manager
        }

        private fun ensureInstance(): LiveGiftVideoManager {
            if (getInstance() == null) {
                setInstance(LiveGiftVideoManager())
            }
            return getInstance()!!
        }

        /**
         * 获取单例；首次获取时自动创建。
         */
        fun requireInstance(): LiveGiftVideoManager = ensureInstance()
    }
}
