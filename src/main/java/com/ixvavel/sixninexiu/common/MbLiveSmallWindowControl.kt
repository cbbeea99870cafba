/*
 * Shows a small video window over an activity's root view and plays queued streams one at a time.
 * enqueueStreams appends to a FIFO deque and starts playback only when nothing is showing.
 * playStream shows the window, loads the stream's flv path and starts a per-stream countdown. The
 * countdown ending, a tap on close or a player error each lead to releaseAndPlayNext, which stops
 * the player, hides the window and polls the next stream. isPrepared and disposable together track
 * whether a stream is active, and release must come last because it drops the player, the views
 * and the context.
 */
package com.ixvavel.sixninexiu.common

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.StreamRes
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class MbLiveSmallWindowControl(var context: Activity?, val rootView: View?) : IPlayer.OnErrorListener,
    IPlayer.OnPreparedListener {

    /**
     * Pending streams in arrival order. pollFirst returns null when the queue is empty, and
     * playStream treats null as "nothing left to play".
     */
    private val streamQueue: ArrayDeque<StreamRes> by lazy { ArrayDeque() }
    private var videoRoot: View
    /**
     * The running countdown. While it is non-null a stream is on screen, so enqueueStreams only
     * queues new streams instead of starting one.
     */
    private var disposable: Disposable? = null
    private lateinit var countText: TextView
    private lateinit var closeButton: ImageView
    private lateinit var videoParent: CardView
    private lateinit var countDownText: TextView
    var videoView: ZalvoTiaVideoView? = null
    /**
     * Set in onPrepared and cleared on every close, finish and error path; enqueueStreams checks
     * it together with disposable.
     */
    private var isPrepared = false
    val TAG = "SmallWindowControl"

    init {
        // The video view must exist before videoParent.addView(videoView) further down.
        createVideoView()
        videoRoot = LayoutInflater.from(context).inflate(R.layout.layout_mb_live_small_video,
            null)
        closeButton = videoRoot.findViewById(R.id.iv_party_video_close)
        countText = videoRoot.findViewById(R.id.tv_party_countdown_text)
        countDownText = videoRoot.findViewById(cn.sixninexiu.tomatojy.R.id.tv_party_countdown)
        videoParent = videoRoot.findViewById(R.id.live_play_frame_layout)
        closeButton.setOnClickListener {
            isPrepared = false
            cancelCountdown()
            releaseAndPlayNext()
        }
        videoParent.addView(videoView)
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The rule places the window below the view with id ll_mblive_head, and it only takes
        // effect when the parent is a RelativeLayout.
        params.addRule(RelativeLayout.BELOW, R.id.ll_mblive_head)
        videoRoot.layoutParams = params
        // If rootView is not a ViewGroup, the window is inflated but never attached.
        if (rootView is ViewGroup) {
            rootView.addView(videoRoot)
        }
    }

    private fun cancelCountdown() {
        disposable?.dispose()
        disposable = null
    }

    private fun releaseAndPlayNext() {
        videoView?.let {
            if (it.isPlaying()) {
                it.stop()
            }
        }
        // The close button stays hidden for the next stream until its countdown reaches 20.
        closeButton.setVisibleOrGoneNonNull(
            false
        )
        videoRoot.setVisibleOrGoneNonNull(false)
        // With an empty queue this passes null, so the window stays hidden and playback stops.
        playStream(streamQueue.pollFirst())
    }

    private fun playStream(b: StreamRes?) {
        b ?: return
        videoRoot.setVisibleOrGoneNonNull(true)
        countText.text = "${b.video_desc}"
        countDownText.text = "${b.lastTime}"
        videoView?.setVideoPath(b.video_flv)
        // Playback does not start here; onPrepared calls start once the player is ready.
        videoView?.prepare()
        // The listener is replaced for each stream, so a tap opens the current stream's room with
        // roomType 0.
        videoView?.setOnClickListener {
            val infoData = AnchorInfo()
            infoData.rid = "${b.rid}"
            infoData.roomType = 0
            CommonUtils.openAnchor(context, infoData)
        }
        // The timer runs apart from the player, so a stream that never prepares still moves on
        // when time runs out. For example, lastTime 30 gives about 30 seconds of display.
        startCountdown(b.lastTime) {
            isPrepared = false
            releaseAndPlayNext()
        }
    }

    // Ticks once per second from count down to 0; the close button appears at 20 seconds or less
    private fun startCountdown(count: Int, onFinished: (() -> Unit)?) {
        // Cancelling first keeps only one timer running.
        cancelCountdown()
        Observable.interval(
            0,
            1,
            TimeUnit.SECONDS
        )
            .take((count + 1).toLong())
            .map { count - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(disposable: Disposable) {
                    // Storing the subscription lets cancelCountdown and enqueueStreams see that a
                    // countdown is active.
                    this@MbLiveSmallWindowControl.disposable = disposable
                }

                override fun onNext(t: Long) {
                    countDownText.text = "${t}s"
                    if (t <= 20) {
                        closeButton.setVisibleOrGoneNonNull(
                            true
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    // An error and normal completion both move on to the next stream.
                    cancelCountdown()
                    onFinished?.invoke()
                }

                override fun onComplete() {
                    cancelCountdown()
                    onFinished?.invoke()
                }
            })
    }


    private fun createVideoView() {
        videoView = ZalvoTiaVideoView(context)
        videoView?.apply {
            this.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            initView(1, false)
            // This control receives the player's error and prepared events.
            this.setOnErrorListener(this@MbLiveSmallWindowControl)
            this.setOnPreparedListener(this@MbLiveSmallWindowControl)
        }
    }


    override fun onPrepared() {
        LogUtil2.errorWithTag(TAG, "onPrepared")
        videoView?.start()
        isPrepared = true
    }

    override fun onError(info: ErrorInfo?) {
        // A playback error skips the stream at once instead of waiting for its countdown.
        isPrepared = false
        cancelCountdown()
        releaseAndPlayNext()
    }

    fun release() {
        // Listeners are removed first so no player callback reaches this control after release.
        // After this, the videoView calls elsewhere do nothing.
        videoView?.setOnPreparedListener(null)
        videoView?.setOnErrorListener(null)
        videoView?.release()
        videoView = null
        videoParent.removeAllViews()
        if (rootView is ViewGroup) {
            rootView.removeView(videoRoot)
        }
        context = null
        cancelCountdown()
    }


    fun enqueueStreams(stream: List<StreamRes>?) {
        // A null list adds nothing, but it can still start a stream that was already queued.
        stream?.forEach {
            streamQueue.addLast(it)
        }
        LogUtil2.errorWithTag(TAG, "isPlay" + isPrepared + "")
        if (!isPrepared && disposable == null) {
            playStream(streamQueue.pollFirst())
        }
    }

}
