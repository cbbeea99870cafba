/*
 * Runs a tap-driven voice message recorder view that moves between idle, recording, finished and
 * preview states. Taps on the centre control go to onRecordClick, which does one of three things
 * depending on currentStatus: it starts the recorder after an audio permission check, it stops the
 * recorder, or it starts or stops playback through SharedAudioPlayer. Recorder and player
 * callbacks report back into setStatus. setStatus is where the state is stored, the status
 * listener is notified and the views are rewritten. The host must call setActivity with a
 * FragmentActivity before recording can start, and it receives the file path and duration through
 * audioComplete when confirm is tapped.
 */
package com.ixvavel.sixninexiu.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.tencent.qcloud.tim.uikit.utils.PermissionManager

class AudioRecordViewCopy @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "AudioRecordViewCopy >> "
        const val STATUS_IDLE = 0
        const val STATUS_RECORDING = 1
        const val STATUS_FINISHED = 2
        /**
         * STATUS_PLAYING and STATUS_PREVIEW share the value 3. The preview state set by the play
         * callback is therefore the state onRecordClick handles as playing, so a tap during
         * preview stops playback.
         */
        const val STATUS_PLAYING  = 3
        const val STATUS_PREVIEW = 3
        /**
         * Maximum length in seconds. It is passed to the recorder and shown in the idle hint text.
         */
        const val MAX_DURATION = 30
    }

    private var audioCompleteListener: ((String, Int) -> Unit)? = null
    private var statusListener: ((Int) -> Unit)? = null

    private var currentStatus = STATUS_IDLE
    /**
     * -1 means no usable recording. Confirm rejects any value at or below 0.
     */
    private var duration = -1
    /**
     * Set only by onAudioFinish and cleared when the view returns to idle.
     */
    private var audioFilePath: String? = null
    /**
     * Recording starts only if this is a FragmentActivity; otherwise onRecordClick shows an error
     * toast.
     */
    private var activity: Activity? = null
    /**
     * Replaced by a new animation each time the wave animation is started.
     */
    private var waveAnimation: ScaleAnimation? = null

    /**
     * Called on confirm with the recorded file path and its duration in seconds.
     */
    var audioComplete: ((String, Int) -> Unit)?
        get() = audioCompleteListener
        set(value) { audioCompleteListener = value }

    /**
     * Called from setStatus with every new status, before the views are updated for it.
     */
    var onAudioStatusChanged: ((Int) -> Unit)?
        get() = statusListener
        set(value) { statusListener = value }

    // 录音完成时中心按钮的放大倍数
    val scale = 2.2941177F

    init {
        // Attaches the layout to this view. Every findViewById call in the class depends on this.
        LayoutInflater.from(context).inflate(R.layout.view_audio_record_copy, this)

        findViewById<RelativeLayout>(R.id.audioRlStatusChange).setOnClickListener() {
            onRecordClick()
        }

        findViewById<ImageView>(R.id.audioIvCancel).setOnClickListener() {
            // Stops any preview and deletes the current file before the idle reset clears the path
            // and duration.
            audioFilePath?.let {
                SharedAudioPlayer.stop()
                recorder.deleteFile(it)
            }
            setStatus(STATUS_IDLE)
        }

        findViewById<ImageView>(R.id.audioIvConfirm).setOnClickListener() {
            LogUtil2.debugWithTag(TAG, audioFilePath ?: "file is null")
            // For example, duration -1 (never recorded) or a null path gives an error toast
            // instead of calling the listener.
            if (audioFilePath.isNullOrEmpty() || duration <= 0) {
                ToastUtils2.showShortToast("录音文件出错")
            } else {
                audioFilePath?.let { audioCompleteListener?.invoke(it, duration) }
            }
            // Confirm does not change the status; it only stops playback.
            SharedAudioPlayer.stop()
        }
    }


    fun setActivity(activity: Activity) {
        this.activity = activity
    }


    private val recordListener = object : AudioRecordListener {
        override fun onAudioFinish(effective: Boolean, audioFilePath: String?, duration: Int) {
            // A recording the recorder marks as not effective is shown to the user as too short,
            // and no path is kept.
            if (!effective) {
                setStatus(STATUS_IDLE)
                ToastUtils2.showShortToast(context.getString(R.string.audio_record_time_short))
                return
            }

            // Stored before the animation so that the FINISHED branch of setStatus can display the
            // duration.
            this@AudioRecordViewCopy.duration = duration
            this@AudioRecordViewCopy.audioFilePath = audioFilePath
            // FINISHED is set only after the 500 ms scale animation ends.
            animateRecordCenter {
                setStatus(STATUS_FINISHED)
            }
        }
        override fun onAudioInitFailed(msg: String) {
            setStatus(STATUS_IDLE)
        }

        @SuppressLint("SetTextI18n")
        override fun onAudioProgress(duration: Int) {
            // Progress ticks are ignored outside the recording state, so late ticks cannot
            // overwrite the finished time text.
            if (currentStatus == STATUS_RECORDING) {
                findViewById<TextView>(R.id.audioTvTime).text = "${duration}s"
            }
        }

        override fun onAudioRecordStart() {
            // A start event moves the view only from idle to recording.
            if (currentStatus == STATUS_IDLE) {
                setStatus(STATUS_RECORDING)
            }
        }
    }

    private val playListener = object : AudioPlayCallback {
        override fun onPlayStart(path: String) {
             setStatus(STATUS_PREVIEW)
        }

        @SuppressLint("SetTextI18n")
        override fun onPlayFinish(path: String, isError: Boolean) {
            if (isError) {
                ToastUtils2.showShortToast(context.getString(R.string.audio_play_error))
            }
            // Playback returns the view to FINISHED whether or not it failed, so it can be played
            // again.
            setStatus(STATUS_FINISHED)
        }

        override fun onPlayProgress(path: String, duration: Int) {
            findViewById<TextView>(R.id.audioTvTime).text = "${duration}s"
        }

        override fun onPlayPause(path: String, duration: Int) {
        }
    }

    // 录音器
    private val recorder = AudioRecorder(3, MAX_DURATION, recordListener)


    /**
     * 中心按钮放大动画，结束后执行 onEnd
     */
    private fun animateRecordCenter(onEnd: (() -> Unit)? = null) {
        // Grows from 1x to scale around the view's centre. Because fillAfter is false, the view
        // returns to normal size when the animation ends.
        val scaleAnimation = ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 500
        scaleAnimation.fillAfter = false

        findViewById<ImageView>(R.id.audioIvRecordingCenter).startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // onEnd runs before the animation is cleared from the centre image.
                onEnd?.invoke()
                findViewById<ImageView>(R.id.audioIvRecordingCenter).clearAnimation()
            }
        })
    }

    private fun toggleWaveAnimation(animationStart: Boolean) {
        if (animationStart) {
            // Pulses between full size and 80% around the centre, taking 1000 ms each way and
            // reversing forever until it is cleared.
            waveAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
            waveAnimation!!.duration = 1000
            waveAnimation!!.fillAfter = false
            waveAnimation!!.repeatCount = Animation.INFINITE
            waveAnimation!!.repeatMode = Animation.REVERSE
            findViewById<View>(R.id.audioViewWave).startAnimation(waveAnimation)
        } else {
            // Stopping only clears the view; the waveAnimation field keeps the last animation
            // object.
            findViewById<View>(R.id.audioViewWave).clearAnimation()
        }
    }

    private fun onRecordClick() {
        when (currentStatus) {
            STATUS_IDLE -> {
                val host = (activity) as? FragmentActivity
                if (host == null) {
                    ToastUtils2.showShortToast(context.getString(R.string.audio_record_error))
                    return
                }

                // 检查权限
                PermissionManager.create().showAudio(host, object : PermissionManager.AllGrantedCallBack {
                    override fun allGranted() {
                        // Recording does not switch the status here. The status changes only when
                        // the recorder reports onAudioRecordStart.
                        recorder.restart()
                    }
                })
            }
            STATUS_RECORDING -> {
                // The result arrives later in onAudioFinish, which moves the view to FINISHED or
                // back to idle.
                recorder.stopRecording()
            }
            STATUS_FINISHED -> {
                // With no stored path, the tap does nothing.
                audioFilePath?.let { SharedAudioPlayer.play(it, duration, playListener) }
            }
            STATUS_PLAYING -> {
                // Sets FINISHED directly, without waiting for a player callback.
                SharedAudioPlayer.stop()
                setStatus(STATUS_FINISHED)
            }
        }
    }

    /**
     * 重置状态
     */
    fun resetRecording() {
        // Deletes the current recording file, if any, even if it was already confirmed.
        audioFilePath?.let {
            SharedAudioPlayer.stop()
            recorder.deleteFile(it)
        }
        // Releases the recorder, so the next recording goes through restart again.
        recorder.releaseRecorder()
        setStatus(STATUS_IDLE)
    }


    /**
     * 界面销毁时调用
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each detach discards the recording and resets, so a re-attached view starts in idle.
        resetRecording()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun setStatus(status: Int) {
        // Stored first so that the listener and any later callback read the new state.
        currentStatus = status
        statusListener?.invoke(status)
        when (status) {
            STATUS_IDLE -> {
                // Returning to idle clears the recording data; duration -1 makes a later confirm
                // fail until a new recording finishes.
                duration = -1
                audioFilePath = null

                findViewById<TextView>(R.id.audioTvInfoBot).text = "最长可录制${MAX_DURATION}s语音消息"
                findViewById<TextView>(R.id.audioTvInfo).text= "点击录制"
                findViewById<TextView>(R.id.audioTvTime).text = "0s"

                findViewById<TextView>(R.id.audioTvTime).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.audioIvCancel).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.audioIvConfirm).visibility = View.INVISIBLE

                // The idle screen pulses the wave view; every other state except preview stops it.
                toggleWaveAnimation(true)
                findViewById<RelativeLayout>(R.id.audioRlStatusNB).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audioIvDot).visibility = View.VISIBLE
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).visibility = View.INVISIBLE
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).stopWave()

                findViewById<RelativeLayout>(R.id.audioRlStatusRecording).visibility = View.INVISIBLE
                findViewById<AudioProgressView>(R.id.audioProgress).resetProgress()
            }
            STATUS_RECORDING -> {
                toggleWaveAnimation(false)
                findViewById<RelativeLayout>(R.id.audioRlStatusNB).visibility = View.INVISIBLE

                findViewById<RelativeLayout>(R.id.audioRlStatusRecording).visibility = View.VISIBLE
                findViewById<TextView>(R.id.audioTvInfo).text = "录制中..."
                findViewById<TextView>(R.id.audioTvTime).visibility = View.VISIBLE
                findViewById<AudioProgressView>(R.id.audioProgress).startAnimation()
            }
            // Shows the stored duration, for example "12s", and reveals the cancel and confirm
            // buttons.
            STATUS_FINISHED -> {
                findViewById<TextView>(R.id.audioTvInfo).text = "已完成"
                findViewById<TextView>(R.id.audioTvInfoBot).text = "点击试听"
                findViewById<TextView>(R.id.audioTvTime).text = "${duration}s"

                findViewById<ImageView>(R.id.audioIvCancel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audioIvConfirm).visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.audioRlStatusNB).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audioIvDot).visibility = View.INVISIBLE
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.audioRlStatusRecording).visibility = View.INVISIBLE
                findViewById<AudioProgressView>(R.id.audioProgress).resetProgress()
                toggleWaveAnimation(false)
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).stopWave()
            }
            // Only the bottom text and the animations change here; the cancel and confirm buttons
            // stay as FINISHED left them.
            STATUS_PREVIEW -> {
                findViewById<TextView>(R.id.audioTvInfoBot).text = "试听中..."

                // 打开动画
                toggleWaveAnimation(true)
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).startWave()

            }
        }
    }

}
