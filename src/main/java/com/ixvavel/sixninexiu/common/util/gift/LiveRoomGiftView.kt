/*
 * Plays gift animation files through the player library's AnimView, which it creates inside the
 * inflated video_view container. prepare stores a GiftAnimListener, builds the view and registers
 * this class as its IAnimListener. playPath then starts a file, optionally feeding the player
 * images and text keyed by SvgResBean keys. Player events are forwarded to the GiftAnimListener;
 * completion also invokes onCompleted and posts a delayed finish. release stops playback, drops
 * the view and cancels a pending finish, and a later playPath rebuilds the view.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout

import cn.sixninexiu.tomatojy.R

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.SvgResBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ALog
import com.tencent.qgame.animplayer.util.IALog
import com.tencent.qgame.animplayer.util.ScaleType

import java.io.File

class LiveRoomGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAnimListener {

    val logTag = "LiveRoomGiftView"

    private val videoContainer: RelativeLayout
    private var animView: AnimView? = null
    private var callback: GiftAnimListener? = null
    /**
     * Invoked directly in onVideoComplete, about 100 ms before callback.onFinished runs.
     */
    var onCompleted: (() -> Unit)? = null
    var currentPath: String? = null
    var currentPathsvgRes: List<SvgResBean?>? = null
    /**
     * Each playPath resets this flag and onFailed sets it, so a play deletes its file at most
     * once.
     */
    var currentIsOnFailed: Boolean = false
    /**
     * Kept as a single instance so that release can remove it from the container's queue after
     * onVideoComplete has posted it.
     */
    private val finishRunnable = Runnable { callback?.onFinished() }

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        videoContainer = findViewById(R.id.video_view)
    }

    private fun getResourceLayout(): Int {
        return com.ixvavel.sixninexiu.R.layout.ns_live_room_video_gift
    }

    /**
     * Each call replaces the container's children with a new AnimView whose width fills the
     * parent. Its height is the screen's short side times 16/9, so a 1080 px short side gives 1920
     * px. Any exception is printed and swallowed, and animView keeps whatever was assigned before
     * the failure.
     */
    private fun initAnimView() {
        try{
            animView =  AnimView(context)
            videoContainer.removeAllViews()
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // 16:9 height based on the screen's short side
                this.height = (AppGlobals.getScreenMinSide(context)/(9.0/16)).toInt()
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            animView?.layoutParams = params
            animView?.setScaleType(ScaleType.FIT_XY)
            animView?.supportMask(true,true)
            animView?.enableAutoTxtColorFill(true)
            animView?.setVideoMode(1)
            animView?.enableVersion1(true)
            videoContainer?.addView(animView)
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    private fun dpToPx(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale + 0.5f
    }

    /**
     * ALog is configured through static calls, so these settings apply to the player library as a
     * whole rather than to this view alone.
     */
    private fun initLog() {
        ALog.setDebug(false)
        ALog.setLog(LogAdapter())
    }

    /**
     * Sets the callback and builds a fresh AnimView. Without this call, playPath still builds a
     * view, but callback stays null and no events are forwarded.
     */
    fun prepare(callBack: GiftAnimListener? = null) {
        callback = callBack
        initAnimView()
        initLog()
        animView?.setAnimListener(this@LiveRoomGiftView)
    }

    fun play(path: String) {
        playPath(path, null)
    }

    fun playPath(path: String, svgRes: List<SvgResBean?>?) {
        // paths containing this gift id are not played
        if (TextUtils.isEmpty(path) || path.indexOf("2000724") != -1) {
            callback?.onFinished()
            return
        }
        // A failure anywhere below is reported through onFinished rather than as an error.
        try {
            currentPath = path;
            currentPathsvgRes = svgRes
            currentIsOnFailed = false;
            // After release() this recreates the view and registers this class as its listener.
            if (animView == null && context != null) {
                initAnimView()
                animView?.setAnimListener(this@LiveRoomGiftView)
            }

            // When svgRes has entries, the player's resource requests are answered by matching
            // resource.tag against each bean's key. Images are loaded synchronously from
            // getResUrl, and the text is getResUrl itself. A tag with no match gets null; a tag
            // matching several beans gets one result call per match. An empty or null list clears
            // any fetcher left from an earlier play.
            if (currentPathsvgRes != null && !(currentPathsvgRes.isNullOrEmpty()) ) {
                animView?.setFetchResource(object : IFetchResource {
                    override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                        var isCurrent = false
                        currentPathsvgRes?.let {
                            if (it.isNotEmpty()) {
                                for (svgResBean in it) {
                                    if (TextUtils.equals(svgResBean?.key, resource.tag)) {
                                        result(GlideImageLoader.loadBitmapSyncSimple(context, svgResBean?.getResUrl()))
                                        isCurrent = true
                                    }
                                }
                            }
                        }
                        if (!isCurrent) {
                            result.invoke(null)
                        }
                    }

                    override fun releaseResource(resources: List<Resource>) {
                    }

                    override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                        var isCurrent = false
                        currentPathsvgRes?.let {
                            if (!(it.isNullOrEmpty()) ) {
                                for (svgResBean in it) {
                                    if (TextUtils.equals(svgResBean?.key, resource.tag)) {
                                        result(svgResBean?.getResUrl())
                                        isCurrent = true
                                    }
                                }
                            }
                        }
                        if (!isCurrent) {
                            result.invoke(null)
                        }
                    }
                })
            } else {
                animView?.setFetchResource(null)
            }
            LogUtil2.debugWithTag(logTag, "path  = $path")
            val file = File(path)
            animView?.startPlay(file);
        }catch (e : Exception){
            callback?.onFinished()
        }

    }

    /**
     * Removing finishRunnable here means a view released within 100 ms of completion never reports
     * onFinished.
     */
    fun release() {
        videoContainer.removeCallbacks(finishRunnable)
        videoContainer.removeAllViews()
        animView?.apply {
            stopPlay()
        }
        animView = null
    }

    /**
     * Deletes the file at currentPath once per play. The error is only logged; the callback is not
     * told.
     */
    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil2.debugWithTag(logTag, "errorType  = $errorType     errorMsg = $errorMsg")

        try {
            if(!currentIsOnFailed && currentPath != null){
                currentIsOnFailed = true
                val file = File(currentPath)
                if(file.exists()){
                    file.delete()
                }
            }

        }catch (e : Exception){

        }

    }

    /**
     * onCompleted runs at once, and callback.onFinished runs 100 ms later through the container's
     * message queue.
     */
    override fun onVideoComplete() {
        videoContainer.postDelayed(finishRunnable, 100)
        onCompleted?.invoke()
        LogUtil2.debugWithTag(logTag, "onVideoComplete")
    }

    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        callback?.onPrepared()
        return true
    }

    /**
     * Destruction of the player is forwarded to the callback as onError, not onFinished.
     */
    override fun onVideoDestroy() {
        callback?.onError()
        LogUtil2.debugWithTag(logTag, "onVideoDestroy")
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        LogUtil2.debugWithTag(logTag, "frameIndex  = $frameIndex     config = $config")
    }

    override fun onVideoStart() {
        callback?.onStart()
        LogUtil2.debugWithTag(logTag, "onVideoStart")
    }

    /**
     * Has no effect while animView is null, which is before the first prepare or playPath and
     * after release. A view rebuilt by playPath does not keep the earlier count.
     */
    fun setLoopCount(count: Int) {
        animView?.setLoop(count)
    }

    /**
     * Routes the player's ALog output to android.util.Log with the same tag and message.
     */
    internal class LogAdapter : IALog {
        override fun d(tag: String, msg: String) {
            Log.d(tag, msg)
        }

        override fun e(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        override fun i(tag: String, msg: String) {
            Log.i(tag, msg)
        }

        override fun e(tag: String, msg: String, tr: Throwable) {
            Log.e(tag, msg, tr)
        }


    }
}
