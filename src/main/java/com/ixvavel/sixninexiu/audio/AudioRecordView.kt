/*
 * A recording panel that moves through idle, recording, recorded and playing states, driving an
 * AudioRecorder and the shared SharedAudioPlayer. Taps on the central button go to
 * handleStatusClick, which starts or stops the recorder or player. Their callbacks come back
 * through recordListener and playListener, which call setStatus. setStatus is the single place
 * that stores currentStatus and redraws the labels, icons and animations. The cancel and confirm
 * buttons hand the file to audioComplete or audioDeleteClick, following the configurable
 * leftClickTag, rightClickTag and endFlag set by the host.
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
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.view.setVisibleOrGone

/**
 * 录音 View
 */
class AudioRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        const val TAG = "AudioRecordView >> "
        const val STATUS_IDLE = 0       // 空闲
        const val STATUS_RECORDING = 1  // 录制中
        const val STATUS_RECORDED = 2   // 已完成录制
        const val STATUS_PLAYING = 3    // 播放中
        const val STATUS_PAUSED = 3

        /**
         * Passed to AudioRecorder as its second argument; the idle hint text in setStatus spells
         * out the same 60 s limit separately, so both need changing together.
         */
        const val MAX_DURATION_SECONDS = 60
    }

    /**
     * Written only by setStatus; handleStatusClick, onAudioProgress and onAudioRecordStart all
     * branch on it.
     */
    private var currentStatus = STATUS_IDLE  // 当前状态

    private val recordListener: AudioRecordListener  // 录音监听
    private val playListener: AudioPlayCallback      // 播放监听

    /**
     * Receives the file path and the duration in seconds, taken from onAudioFinish or from
     * setRecordedAudio.
     */
    var audioComplete: ((audioPath: String, audioTime: Int) -> Unit)? = null
    var audioDeleteClick: (() -> Unit)? = null
    private var hasRecordFile = false                // 是否有录音文件

    private var audioFilePath: String? = null             // 文件路径
    /**
     * -1 means no audio; every switch to STATUS_IDLE restores it, so a value set earlier does not
     * survive an idle transition.
     */
    private var audioDuration = -1                    // 音频时长
    private lateinit var recorder: AudioRecorder               // 音频记录
    /**
     * Must be a FragmentActivity for recording to start; otherwise an idle tap only shows an error
     * toast.
     */
    private var activity: Activity? = null
    /**
     * Chooses between the play-icon and wave layouts in the recorded and playing states;
     * setStatus(STATUS_IDLE) clears it back to false.
     */
    private var endFlag = false
    private var waveAnimation: ScaleAnimation? = null

    private var leftClickTag = 0 // 为 1 时显示重录提示
    /**
     * resetAudio sets this back to 1, and a successful confirm under 1 with a callback attached
     * moves it to 2.
     */
    private var rightClickTag = 0 // 确认按钮行为：0 完成回调并重置，1 完成回调后转为 2，2 删除回调

    /**
     * Applied only when greater than zero, so 0 keeps the layout's default confirm icon.
     */
    private var rightImageSrc = 0//当rightClickTag=2 时使用

    // 中心白点的放大倍数
    val scale = 1.882353f

    /**
     * 播放状态变化
     */
    var onAudioStatusChanged: ((status: Int) -> Unit)? = null
    /**
     * Stops the voice wave without changing currentStatus or any other view.
     */
    fun stopVoiceWave(){
        val voiceWaveView = findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave)
        voiceWaveView.stopWave()
    }

    init {
        // Inflation has to come first so the findViewById lookups below and in every later method
        // resolve.
        LayoutInflater.from(context).inflate(R.layout.view_audio_record, this)
        findViewById<RelativeLayout>(R.id.audioRlStatusChange).setOnClickListener {
            handleStatusClick()
        }
        // Stops playback and deletes the file before going idle; the deletion only happens while
        // audioFilePath is still set.
        findViewById<ImageView>(R.id.audioIvCancel).setOnClickListener {
            audioFilePath?.let {
                SharedAudioPlayer.stop()
                recorder.deleteFile(it)
            }
            setStatus(STATUS_IDLE)
        }
        findViewById<ImageView>(R.id.audioIvConfirm).setOnClickListener {
            LogUtil2.debugWithTag(
                TAG,
                "${if (audioFilePath != null) audioFilePath else "file is null"}"
            )
            when (rightClickTag) {
                0 -> {
                    // A failed recording leaves an empty path and duration 0, so both checks are
                    // needed; e.g. path "" with duration 0 shows the toast and no callback fires.
                    if (audioFilePath.isNullOrEmpty() || audioDuration <= 0) {
                        ToastUtils2.showShortToast("录音文件出错")
                    } else {
                        audioFilePath?.let { audioPath ->
                            audioComplete?.invoke(audioPath, audioDuration)
                        }
                    }
                    // Going idle nulls audioFilePath without deleting the file, so the file stays
                    // on disk for whoever received audioComplete.
                    SharedAudioPlayer.stop()
                    setStatus(STATUS_IDLE)
                }
                1 -> {
                    if (audioFilePath.isNullOrEmpty() || audioDuration <= 0) {
                        ToastUtils2.showShortToast("录音文件出错")
                        SharedAudioPlayer.stop()
                        setStatus(STATUS_IDLE)
                    } else {
                        // 没有完成回调时恢复为 1 并重置
                        audioFilePath?.let { validPath ->
                            rightClickTag = 2
                            // The safe call yields null when audioComplete is unset, which is what
                            // routes control into the run block below.
                            audioComplete?.invoke(validPath, audioDuration)
                        } ?: run {
                            rightClickTag = 1
                            SharedAudioPlayer.stop()
                            setStatus(STATUS_IDLE)
                        }
                        // These lines run after either branch, so even after a reset to idle the
                        // confirm icon changes and the cancel button and hints are hidden.
                        if (rightImageSrc > 0) {
                            findViewById<ImageView>(R.id.audioIvConfirm).setImageResource(rightImageSrc)
                        }
                        findViewById<ImageView>(R.id.audioIvCancel).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.audio_record_retry_tv).setVisibleOrGone(false)
                        findViewById<TextView>(R.id.audio_record_send_tv).setVisibleOrGone(false)
                    }
                }
                2 -> {
                    audioDeleteClick?.invoke()
                }
            }
        }
        recordListener = object : AudioRecordListener {
            override fun onAudioInitFailed(error: String) {
                setStatus(STATUS_IDLE)
            }

            override fun onAudioFinish(
                success: Boolean,
                recordFilePath: String?,
                durationSeconds: Int
            ) {
                // resetAudioParams writes "" and 0, but setStatus(STATUS_IDLE) right after
                // overwrites them with null and -1.
                if (!success) {
                    resetAudioParams()
                    setStatus(STATUS_IDLE)
                    ToastUtils2.showShortToast(context.getString(R.string.audio_record_time_short))
                    return
                }
                setAudioParams(durationSeconds, recordFilePath)
                // The recorded layout appears only after the 500 ms centre animation ends, so
                // currentStatus stays STATUS_RECORDING until then.
                startCenterAnimationWith { setStatus(STATUS_RECORDED) }
            }

            @SuppressLint("SetTextI18n")
            override fun onAudioProgress(duration: Int) {
                // Progress that arrives after the status has left STATUS_RECORDING is ignored, so
                // a late tick cannot overwrite the final duration text.
                if (currentStatus == STATUS_RECORDING) {
                    findViewById<TextView>(R.id.audioTvTime).text = "${duration}s"
                }
            }

            override fun onAudioRecordStart() {
                // Moves to STATUS_RECORDING only from idle; a start signal in any other state
                // leaves the status unchanged.
                if (currentStatus == STATUS_IDLE) {
                    setStatus(STATUS_RECORDING)
                }
            }
        }
        // Built after recordListener because the listener is handed to it; recorder is lateinit,
        // so the click handlers registered above rely on this line running before any tap.
        recorder = AudioRecorder(3, MAX_DURATION_SECONDS, recordListener)
        //播放listener
        playListener = object : AudioPlayCallback {
            // handleStatusClick does not set STATUS_PLAYING itself; the player's start callback
            // does.
            override fun onPlayStart(audioPath: String) {
                setStatus(STATUS_PLAYING)
            }

            @SuppressLint("SetTextI18n")
            override fun onPlayFinish(audioPath: String, isError: Boolean) {
                // Whether playback ended normally or with an error, the view returns to the
                // recorded state so the clip can be replayed.
                if (isError) {
                    ToastUtils2.showShortToast(context.getString(R.string.audio_play_error))
                }
                setStatus(STATUS_RECORDED)
            }

            override fun onPlayProgress(audioPath: String, duration: Int) {

            }

            // A pause updates only the time label and leaves currentStatus as it is.
            override fun onPlayPause(audioPath: String, duration: Int) {
                findViewById<TextView>(R.id.audioTvTime).text = "${duration}s"
            }
        }
    }

    public fun setRightImageSrc(s:Int){
        rightImageSrc= s
    }
    /**
     * Detaching runs release, which deletes any file audioFilePath still points at, e.g. one kept
     * after a confirm under rightClickTag 1.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * 开始录音动画，中心白点放大消失，然后执行[callback]
     */
    private fun startCenterAnimationWith(callback: (() -> Unit)? = null) {
        // Grows the centre dot from 1 to scale around its own centre over 500 ms; because
        // fillAfter is false, the dot snaps back to its original size afterwards.
        val scaleAnimation =
            ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f).apply {
                this.duration = 500
                fillAfter = false
            }
        findViewById<ImageView>(R.id.audioIvRecordingCenter).startAnimation(scaleAnimation)
        // When the animation ends, the callback runs first and the animation is then cleared from
        // the dot.
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                callback?.invoke()
                findViewById<ImageView>(R.id.audioIvRecordingCenter).clearAnimation()
            }
        })
    }

    /**
     * 波动白圈动画；start 开始，否则停止
     */
    private fun toggleWaveAnimation(start: Boolean) {
        if (start) {
            // A new animation is built on each start; it pulses between 100% and 80%, taking 1 s
            // each way, so one full cycle lasts 2 s, and it repeats until cleared.
            waveAnimation =
                ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    this.duration = 1000
                    fillAfter = false
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                }
            findViewById<View>(R.id.audioViewWave).startAnimation(waveAnimation)
        } else {
            findViewById<View>(R.id.audioViewWave).clearAnimation()
        }
    }

    /**
     * 处理状态的点击
     */
    private fun handleStatusClick() {
        // Each tap moves one step: idle to recorder.restart, recording to stopRecording, recorded
        // to play, and playing back to recorded.
        when (currentStatus) {
            STATUS_IDLE -> {
                val theActivity = this.activity
                // Recording starts only after the microphone permission is granted; the switch to
                // recording then comes from onAudioRecordStart, not from here.
                if (theActivity is FragmentActivity) {
                    val fragmentActivity = theActivity as? FragmentActivity
                    fragmentActivity?.let {
                        PermissionHelper.getInstance().requestMicrophonePermission(it,
                            object : PermissionHelper.AllGrantedListener {
                                override fun allGranted() {
                                    recorder.restart()
                                }
                            })
                    }
                } else {
                    ToastUtils2.showShortToast(context.getString(R.string.audio_record_error))
                }
            }
            STATUS_RECORDING -> {
                // The status does not change here; it changes when onAudioFinish arrives.
                recorder.stopRecording()
            }
            STATUS_RECORDED -> {
                audioFilePath?.let {
                    // Does nothing when no file path is held, for example right after going idle.
                    SharedAudioPlayer.play(it, audioDuration, playListener)
                }
            }
            STATUS_PLAYING -> {
                // Stopping playback is done here, with the status set directly, rather than
                // waiting for onPlayFinish.
                SharedAudioPlayer.stop()
                setStatus(STATUS_RECORDED)
            }
        }
    }

    private fun setAudioParams(duration: Int, filePath: String?) {
        audioDuration = duration
        audioFilePath = filePath
    }

    private fun resetAudioParams() {
        // These values are temporary; the caller's next setStatus(STATUS_IDLE) replaces them.
        audioDuration = 0
        audioFilePath = ""
    }

    // 后台重录的情况
    public fun resetAudio() {
        // Unlike the cancel button, this stops playback but does not delete the file, and it
        // restores the default confirm icon together with tag 1.
        audioFilePath?.let {
            SharedAudioPlayer.stop()
        }
        findViewById<ImageView>(R.id.audioIvConfirm).setImageResource(R.drawable.ic_audio_confirm)
        rightClickTag = 1
        setStatus(STATUS_IDLE)
    }


    /**
     * 停止播放、停止录音、删除音频文件
     */
    fun release() {
        // Playback is stopped before the file is deleted; with no path held, only the recorder is
        // released.
        audioFilePath?.let {
            SharedAudioPlayer.stop()
            recorder.deleteFile(it)
        }
        recorder.releaseRecorder()
        setStatus(STATUS_IDLE)
    }

    /**
     * 设置已录制的音频
     */
    fun setRecordedAudio(audioRecordFilePath: String, audioTime: String?) {
        // Stores values only and leaves the views untouched; the clip shows once
        // setStatus(STATUS_RECORDED) runs, and a later setStatus(STATUS_IDLE) wipes both fields.
        hasRecordFile = true
        audioFilePath = audioRecordFilePath
        if (!audioTime.isNullOrEmpty()) {
            // A non-numeric string makes toInt throw NumberFormatException; a null or empty string
            // keeps the previous duration.
            audioDuration = audioTime.toInt()
        }

    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * setStatus(STATUS_IDLE) resets this flag, so it has to be set again after any idle
     * transition.
     */
    fun setEndFlag(endFlag: Boolean) {
        this.endFlag = endFlag
    }

    fun setLeftClickTag(leftClickTag: Int) {
        this.leftClickTag = leftClickTag
    }

    public fun setLeftImageSrc(resId: Int) {
        findViewById<ImageView>(R.id.audioIvCancel).setImageResource(resId)
    }

    fun setRightClickTag(rightClickTag: Int) {
        this.rightClickTag = rightClickTag
    }

    /**
     * 设置状态
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun setStatus(status: Int) {
        // The listener is notified before any view changes, so it sees the new status while the
        // old layout is still drawn.
        currentStatus = status
        onAudioStatusChanged?.invoke(status)
        when (status) {
            STATUS_IDLE -> {
                // Clears the clip fields, so anything set through setRecordedAudio or
                // onAudioFinish is forgotten here.
                endFlag = false
                audioDuration = -1
                audioFilePath = null
                findViewById<TextView>(R.id.audioTvInfo).apply {
                    text = "点击按钮即可录制语音，每次不超过60s"
                }
                findViewById<TextView>(R.id.audioTvTime).apply {
                    text = "0s"
                }
                findViewById<TextView>(R.id.audioTvInfo).background = null
                findViewById<TextView>(R.id.audioTvTime).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.audioIvCancel).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.audioIvConfirm).visibility = View.INVISIBLE
                // The hint views are hidden only when the matching tag is 1, the same condition
                // under which STATUS_RECORDED shows them.
                if (leftClickTag == 1) {
                    findViewById<TextView>(R.id.audio_record_retry_tv).setVisibleOrGone(false)
                }
                if (rightClickTag == 1) {
                    findViewById<TextView>(R.id.audio_record_send_tv).setVisibleOrGone(false)
                }
                toggleWaveAnimation(true)
                findViewById<RelativeLayout>(R.id.audioRlStatusNB).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audioIvDot).setImageResource(R.drawable.ic_audio_dot)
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
                findViewById<TextView>(R.id.audioTvInfo).text = "录音中"
                findViewById<TextView>(R.id.audioTvInfo).background =
                    resources.getDrawable(R.drawable.shape_audio_f2f2f2)
                findViewById<TextView>(R.id.audioTvTime).visibility = View.VISIBLE
                findViewById<AudioProgressView>(R.id.audioProgress).startAnimation()
            }
            STATUS_RECORDED -> {
                // With endFlag, the dot turns into a play icon; without it, the dot is hidden and
                // a stationary voice-wave view takes its place.
                if (endFlag){
                    findViewById<TextView>(R.id.audioTvInfo).text = "点击试听"
                    findViewById<ImageView>(R.id.audioIvDot).setImageResource(R.drawable.icon_audio_sign_play)
                    findViewById<ImageView>(R.id.audioIvDot).visibility = View.VISIBLE
                    findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).visibility = View.INVISIBLE
                }else{
                    findViewById<TextView>(R.id.audioTvInfo).text = "已完成，点击试听"
                    findViewById<ImageView>(R.id.audioIvDot).setImageResource(R.drawable.ic_audio_dot)
                    findViewById<ImageView>(R.id.audioIvDot).visibility = View.INVISIBLE
                    findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).visibility = View.VISIBLE
                }
                // Shows the stored duration with an "s" suffix, e.g. 12 becomes "12s".
                findViewById<TextView>(R.id.audioTvTime).text = "${audioDuration}s"
                findViewById<TextView>(R.id.audioTvInfo).background =
                    resources.getDrawable(R.drawable.shape_audio_f2f2f2)
                findViewById<ImageView>(R.id.audioIvCancel).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.audioIvConfirm).visibility = View.VISIBLE
                /**
                 * 三个视图的显示逻辑
                 */
                if (leftClickTag == 1) {
                    // Cancel and confirm were made visible just above; the tag checks that follow
                    // can override them, so they must stay after those lines.
                    findViewById<TextView>(R.id.audio_record_retry_tv).apply {
                        text = "点击重录"
                        setVisibleOrGone(true)
                    }
                }
                if (rightClickTag == 1) {
                    findViewById<TextView>(R.id.audio_record_send_tv).apply {
                        text = "点击即可发布哦～"
                        setVisibleOrGone(true)
                    }
                }
                // Tag 2 hides both hints and the cancel button, and swaps in rightImageSrc when
                // one is set.
                if (rightClickTag == 2) {
                    findViewById<TextView>(R.id.audio_record_retry_tv).setVisibleOrGone(false)
                    findViewById<TextView>(R.id.audio_record_send_tv).setVisibleOrGone(false)
                    findViewById<ImageView>(R.id.audioIvCancel).setVisibleOrGone(false)
                    if (rightImageSrc > 0) {
                        findViewById<ImageView>(R.id.audioIvConfirm).setImageResource(rightImageSrc)
                    }
                }


                findViewById<RelativeLayout>(R.id.audioRlStatusNB).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.audioRlStatusRecording).visibility =
                    View.INVISIBLE
                findViewById<AudioProgressView>(R.id.audioProgress).resetProgress()
                toggleWaveAnimation(false)
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).stopWave()
            }
            STATUS_PLAYING -> {
                findViewById<TextView>(R.id.audioTvInfo).text = "试听中"
                // Only with endFlag is the dot swapped for the wave view; otherwise the layout
                // from STATUS_RECORDED stays, with the pulse and voice wave started on top.
                if (endFlag){
                    findViewById<ImageView>(R.id.audioIvDot).visibility = View.INVISIBLE
                    findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).visibility = View.VISIBLE
                }
                toggleWaveAnimation(true)
                findViewById<AudioVoiceWaveView>(R.id.audioVoiceWave).startWave()
            }
        }
    }
}
