/*
 * Plays a looping video file inside a ConstraintLayout through a lazily created AnimView.
 * playVideo builds the AnimView and the global logger on first use, stops the old animation when
 * the path changes, records the path, shows the views and starts playback with this view as the
 * listener. stopVideo tears the AnimView down and sets mAnimView to null, so the next playVideo
 * builds a fresh one. The listener callbacks only log, except onVideoConfigReady.
 */
package com.ixvavel.sixninexiu.view.alphaVideo

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.util.ALog
import com.tencent.qgame.animplayer.util.IALog
import java.io.File
import kotlin.jvm.JvmOverloads

private const val TAG = "AlphaVideoView"

class AlphaVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), IAnimListener {

    var mAnimView: AnimView? = null

    /**
     * runCatching swallows any exception during setup, so a failure can leave mAnimView null or
     * only partly configured and never added; later ?. calls then do nothing or act on that
     * partial view.
     */
    private fun initAnimView() = runCatching {
        mAnimView = AnimView(context)
        mAnimView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Int.MAX_VALUE as the loop count makes the video repeat until stopVideo is called.
        mAnimView?.setLoop(Int.MAX_VALUE) // 设置循环播放次数
        mAnimView?.supportMask(true, true)  // 开启遮罩支持
        mAnimView?.enableAutoTxtColorFill(true) // 开启自动文字图颜色填充
        mAnimView?.setVideoMode(1)
        mAnimView?.enableVersion1(true) //开启v1版本支持
        addView(mAnimView)
    }

    /**
     * Sets process-wide ALog state, so every AnimView's library logging goes to android.util.Log
     * with debug output turned off.
     */
    private fun initLog() {
        ALog.debug = false
        ALog.log = object : IALog {
            override fun d(tag: String, msg: String) {
                Log.d(tag, msg);
            }

            override fun e(tag: String, msg: String) {
                Log.e(tag, msg);
            }

            override fun i(tag: String, msg: String) {
                Log.i(tag, msg);
            }

            override fun e(tag: String, msg: String, tr: Throwable) {
                Log.e(tag, msg, tr);
            }
        }
    }

    /**
     * Empty until the first playVideo; stopVideo does not reset it.
     */
    var lastPath = ""
     fun playVideo(filePath: String, fileName: String) {
         val path = filePath + "/" + fileName
         if (TextUtils.isEmpty(path)) return
        LogUtil2.debugWithTag(
            TAG,
            "startVideoGift"
        )
        if (mAnimView == null && context != null
        ) {
            initAnimView()
            initLog()
        }
        // Only a change of path stops the old animation: "dir/a.mp4" followed by "dir/b.mp4" stops
        // playback first, while playing "dir/a.mp4" again skips this block.
        if (!TextUtils.isEmpty(lastPath) && !TextUtils.equals(lastPath, path)) {
            if (mAnimView != null) {
                mAnimView?.stopPlay()
                mAnimView?.clearAnimation()
                mAnimView?.removeAllViews()
            }
        }
        this@AlphaVideoView.lastPath = path

        if (mAnimView != null) {
            mAnimView?.setVisibleOrGoneNonNull(true)
        }
        this.setVisibleOrGoneNonNull(true)

        // The listener is registered after startPlay is called.
        mAnimView?.startPlay(File(path))
        mAnimView?.setAnimListener(this)

    }

    /**
     * 停止视频
     */
     fun stopVideo() {
        mAnimView?.stopPlay()
        mAnimView?.setVisibleOrGoneNonNull(false)
        this.setVisibleOrGoneNonNull(false)
        // Detaches the AnimView, and nulling the field makes the next playVideo create and
        // configure a new one.
        removeAllViews()
        mAnimView = null
    }


    override fun onFailed(errorType: Int, errorMsg: String?) {
        LogUtil2.debugWithTag(
            TAG,
            "onFailed:$errorMsg"
        )
    }


    override fun onVideoComplete() {
        LogUtil2.debugWithTag(
            TAG,
            "onVideoComplete"
        )
    }


    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        // Returns the interface's default result unchanged.
        return super.onVideoConfigReady(config)
    }

    override fun onVideoDestroy() {
        LogUtil2.debugWithTag(
            TAG,
            "onVideoDestroy"
        )
    }


    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        LogUtil2.debugWithTag(
            TAG,
            "onVideoRender"
        )
    }

    override fun onVideoStart() {
        LogUtil2.debugWithTag(
            TAG,
            "onVideoStart"
        )
    }


}
