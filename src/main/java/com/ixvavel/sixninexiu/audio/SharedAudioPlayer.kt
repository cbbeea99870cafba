/*
 * Holds one process-wide player keyed by path, so only one path and callback are held at a time.
 * play() stops whatever is playing, then prepares the new source asynchronously. The prepared
 * listener fires onPlayStart, starts a half-second countdown and begins playback. stop() sends the
 * current callback a finish, releases the player and clears the countdown. Completion and errors
 * go through notifyFinished, which reports the real error flag before stopping.
 */
package com.ixvavel.sixninexiu.audio

import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.text.TextUtils
import com.ixvavel.sixninexiu.broadcast.ActionDispatcher
import com.ixvavel.sixninexiu.common.util.LogUtil2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object SharedAudioPlayer {

    private var mediaPlayer: MediaPlayer? = null

    private var path: String? = null
    private var duration = 0
    private var callback: AudioPlayCallback? = null
    private val disposables = CompositeDisposable()

    fun play(path: String, duration: Int, callback: AudioPlayCallback? = null) {
        // Asking for the path already loaded does nothing, so a repeat play neither restarts nor
        // finishes it.
        if (TextUtils.equals(this.path, path)) {
            return
        }
        try {
            // Stopping first sends the previous callback a non-error finish before its path and
            // callback are replaced.
            stop()
            this.path = path
            this.duration = duration
            this.callback = callback

            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(path)
                setOnCompletionListener(CompletionListener)
                setOnErrorListener(ErrorListener)
                setVolume(1.0f, 1.0f)
                isLooping = false
                setOnPreparedListener(PreparedListener(callback, duration))
                prepareAsync()
            }
        } catch (e: Exception) {
            // The new path and callback are already stored, so a failure here gives the new
            // callback a finish with error set.
            LogUtil2.debugWithTag(AudioRecorder.TAG, e.message)
            notifyFinished(true)
        }
    }

    fun stop() {
        // notifyFinished() clears the path before calling stop(), so a callback reached that way
        // gets a single finish call with the real error flag.
        path?.let {
            callback?.onPlayFinish(it,false)
        }
        path=null
        callback=null
        mediaPlayer?.apply {
            // Detached first so the released player's listeners no longer reach notifyFinished.
            setOnCompletionListener(null)
            setOnErrorListener(null)
            try {
                stop()
            } catch (e: IllegalStateException) {
                LogUtil2.debugWithTag(AudioRecorder.TAG, e.message)
            }
            release();
        }
        mediaPlayer = null
        disposables.clear()
    }

    fun toggle(path: String, duration: Int, callback: AudioPlayCallback? = null) {
        if (TextUtils.equals(this.path, path)) {
            stop()
        } else {
            play(path, duration, callback)
        }
    }

    private class PreparedListener(private val listener: AudioPlayCallback?, private val duration: Int) : OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            // Reads the shared path at prepare time, while the callback is the one captured when
            // this source was set.
            path?.let {
                listener?.onPlayStart(it)
            }
            startCountdown(duration)
            mediaPlayer?.start()
            ActionDispatcher.getInstance().dispatch("action_audio_play_start");
        }
    }

    private object CompletionListener : OnCompletionListener {
        override fun onCompletion(mp: MediaPlayer?) = notifyFinished(false)
    }

    private object ErrorListener : OnErrorListener {
        override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
            LogUtil2.debugWithTag(AudioRecorder.TAG, "error : $what , $extra")
            notifyFinished(true)
            return true
        }
    }

    private fun startCountdown(duration: Int) {
        if (duration <= 0) return

        disposables.add(
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressTicker(duration * 1000L))
        )
    }

    /**
     * Keeps its own millisecond count, but reads the current path and callback from the object.
     */
    private class ProgressTicker(
        private var remaining: Long
    ) : Consumer<Long> {

        override fun accept(tick: Long?) {
            remaining -= 500
            if (remaining >= 0 && path != null) {
                // Remaining whole seconds are reported through onPlayPause; with duration 2 it
                // reports 1, 1, 0, 0.
                callback?.onPlayPause(path!!, (remaining / 1000).toInt())
            }
        }
    }

    private fun notifyFinished(error: Boolean) {
        path?.let {
            callback?.onPlayFinish(it, error)
        }
        path = null
        stop()
    }
}
