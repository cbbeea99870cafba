/*
 * Plays one audio source with a MediaPlayer and reports to an AudioPlayCallback. play() prepares
 * asynchronously, and the prepared listener fires onPlayStart, starts a half-second countdown and
 * begins playback. The countdown reports remaining whole seconds through onPlayProgress, and
 * pause, resume and toggle clear or restart it. Completion or a player error goes through
 * notifyFinished, which resets state and then fires onPlayFinish. Every start path stops
 * SharedAudioPlayer first, so the two players do not sound together.
 */
package com.ixvavel.sixninexiu.audio

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.ComponentActivity
import com.ixvavel.sixninexiu.common.util.LogUtil2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class AudioPlayer2 {
    private var mediaPlayer: MediaPlayer? = null
    private var path: String? = null
    private var duration = 0
    private var callback: AudioPlayCallback? = null
    private val disposables = CompositeDisposable()
    private var paused = false
    /**
     * Last value the countdown reported; resume() restarts the countdown from it instead of from
     * the full duration.
     */
    private var remainingSeconds = 0
    private var pausePosition: Int = -1

    fun isPlaying() = mediaPlayer?.isPlaying == true

    val isPaused
        get() = paused

    fun play(
        activity: ComponentActivity?,
        path: String,
        duration: Int,
        callback: AudioPlayCallback? = null
    ) {
        // Without an activity there is no context for setDataSource, so the call is ignored and
        // the earlier state is kept.
        if (activity == null) {
            return
        }
        this.path = path
        this.duration = duration
        this.callback = callback
        mediaPlayer = MediaPlayer()
        mediaPlayer?.apply {
            reset()
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setDataSource(activity, Uri.parse(path))
            setOnCompletionListener { notifyFinished(false) }
            // Returning true marks the error as handled, so the completion listener is not also
            // invoked and finish is reported once, with error set.
            setOnErrorListener { mp, what, extra ->
                LogUtil2.debugWithTag(AudioRecorder.TAG, "error : $what , $extra")
                notifyFinished(true)
                true
            }
            setVolume(1.0f, 1.0f)
            isLooping = false
            setOnPreparedListener {
                LogUtil2.debug("setOnPreparedListener position ${mediaPlayer?.duration}")
                this@AudioPlayer2.path?.let { callback?.onPlayStart(it) }
                startCountdown(duration)
                paused = false
                SharedAudioPlayer.stop()
                mediaPlayer?.start()
            }
            prepareAsync()
        }
    }

    fun pause() {
        if (mediaPlayer?.isPlaying == true) {
            paused = true
            pausePosition = mediaPlayer?.currentPosition ?: -1
            mediaPlayer?.pause()
        }
        // Cleared even when nothing was playing, so no countdown keeps ticking while paused.
        disposables.clear()
    }

    fun resume() {
        SharedAudioPlayer.stop()
        paused = false
        // A remainingSeconds of 0, whether nothing was counted yet or after a reset, skips the
        // countdown, so playback resumes without progress updates.
        if (mediaPlayer != null && remainingSeconds > 0) {
            startCountdown(remainingSeconds)
        }
        mediaPlayer?.start()
    }

    fun togglePlayback() {
        try {
            if (mediaPlayer?.isPlaying == true) {
                paused = true
                mediaPlayer?.pause()
                disposables.clear()
            } else {
                SharedAudioPlayer.stop()
                disposables.clear()
                mediaPlayer?.start()
                startCountdown(duration) // 重新计时
            }
        } catch (e: Exception) {
            notifyFinished(true)
        }
    }

    private fun startCountdown(duration: Int) {
        if (duration <= 0) return

        // Counts down in milliseconds. With duration 3 it starts at 3000 and drops by 500 per
        // emission, reporting 2, 2, 1, 1, 0, 0; after that nothing is reported, but the interval
        // keeps running until it is cleared.
        var tick = duration * 1000L
        disposables.add(
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    tick -= 500
                    if (tick >= 0 && path != null) {
                        remainingSeconds = (tick / 1000).toInt()
                        callback?.onPlayProgress(path!!, remainingSeconds)
                    }
                }
        )
    }

    private fun notifyFinished(error: Boolean) {
        path?.let {
            // resetState runs before onPlayFinish, so the callback gets a progress report of the
            // full duration first and the finish after it.
            resetState()
            callback?.onPlayFinish(it, error)
        }
    }

    private fun resetState() {
        disposables.clear()
        paused = false
        remainingSeconds = 0
        pausePosition = -1
        path?.let {
            callback?.onPlayProgress(it, duration)
        }
        paused = false
    }

    /**
     * Only this method frees the native player; afterwards isPlaying() is false and pause, resume
     * and toggle no longer affect playback.
     */
    fun release() {
        mediaPlayer?.apply {
            if (isLooping) {
                stop()
            }
            release()
        }
        disposables.clear()
        mediaPlayer = null
    }
}
