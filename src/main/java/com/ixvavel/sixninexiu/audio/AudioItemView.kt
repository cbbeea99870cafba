/*
 * Shows one recorded audio clip as a rounded pill with a wave animation, a length label and a
 * delete button, and plays the clip through the shared SharedAudioPlayer. Callers first hand over
 * a file path and length with setAudio; a tap then plays it here, unless the caller has taken over
 * tapping through onStartPlayClick. playCallback receives the player's events and switches the
 * wave, the time label and the listen label between the playing and idle states, and it passes
 * playing true or false on to audioPlayStatus.
 */
package com.ixvavel.sixninexiu.audio

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.view_audio_item.view.*

@SuppressLint("Recycle")
class AudioItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TAG = "AudioItemView >>"
    }

    var onStartPlayClick: (() -> Unit)? = null
    var onAudioDel: (() -> Unit)? = null
    var audioPlayStatus : ((Boolean) -> Unit)? = null
    private var duration: Int = 0
    private var path: String? = null
    private var dynamic = true
    // The player sends its events here. Only start, pause and finish change the view. Progress
    // events are ignored.
    private val playCallback = object : AudioPlayCallback {
        override fun onPlayStart(path: String) {
            audioPlayStatus?.invoke(true)
            audioWaveView.startWave()
        }

        override fun onPlayProgress(path: String, currentDuration: Int) {}

        override fun onPlayPause(path: String, currentDuration: Int) {
            // While paused, the time label shows the paused position instead of the full length.
            tvAudioTime.text = "$currentDuration\""
            tvAudioListen.text = "正在试听"
        }

        @SuppressLint("SetTextI18n")
        override fun onPlayFinish(path: String, isError: Boolean) {
            audioPlayStatus?.invoke(false)
            if (isError) {
                ToastUtils2.showShortToast(context.getString(R.string.audio_play_error))
            }
            audioWaveView.stopWave()
            // After playback ends, normally or with an error, the label goes back to the full
            // length stored by setAudio.
            tvAudioTime.text = "$duration\""
            tvAudioListen.text = "点击试听"
        }
    }

    // Used here only to delete the clip's file.
    private val audioState = AudioRecorder()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_audio_item, this)
        // Every styled attribute has a default. Both background colours default to the same value,
        // which gives a single flat colour, and the radius defaults to 23dp.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AudioItemView)
        val showAudioDel = attributes.getBoolean(R.styleable.AudioItemView_isShowAudioDel, true)
        val isShowAudioStartTitle =
            attributes.getBoolean(R.styleable.AudioItemView_isShowAudioStartTitle, true)
        val audioStartColor = attributes.getColor(
            R.styleable.AudioItemView_audioBgStartColor,
            ContextCompat.getColor(context, R.color.color_ff567b)
        )
        val audioEndColor = attributes.getColor(
            R.styleable.AudioItemView_audioBgEndColor,
            ContextCompat.getColor(context, R.color.color_ff567b)
        )
        val audioRadius =
            attributes.getDimensionPixelSize(
                R.styleable.AudioItemView_audioRadius,
                dpToPxInt(context, 23)
            )
        // The TypedArray is recycled only after every attribute has been read, because reading
        // from it after recycle is not allowed.
        attributes.recycle()
        tvAudioListen setVisibleOrGoneNonNull isShowAudioStartTitle
        ivAudioDel setVisibleOrGoneNonNull showAudioDel
        // Only the top-left and the two bottom corners get the radius.
        itemAudioContainer.delegate.cornerRadius_TL = audioRadius
        itemAudioContainer.delegate.cornerRadius_BL = audioRadius
        itemAudioContainer.delegate.cornerRadius_BR = audioRadius
        itemAudioContainer.delegate.setBackgroundColors(audioStartColor, audioEndColor)
        itemAudioContainer.setOnClickListener {
            //点击了播放语音
            if (onStartPlayClick?.invoke() == null) {
                playAudio()
            }
        }
        ivAudioDel.setOnClickListener {
            //取消录音
            deleteAudio()
            onAudioDel?.invoke()
        }
    }

    // The shared player is stopped and the file deleted only when a path was set. Clearing path
    // afterwards turns later playAudio calls into no-ops until setAudio is called again.
    fun deleteAudio() {
        duration = 0
        path?.let {
            SharedAudioPlayer.stop()
            audioState.deleteFile(it)
        }
        path = null
    }

    // dynamic is only stored and returned here. setDynamic and setIsDynamic both write it.
    fun isDynamic(): Boolean {
        return dynamic
    }

    fun showDuration() {
        audioWaveView.stopWave()
        tvAudioTime.text = "$duration\""
    }

    /**
     * 设置播放地址
     */
    @SuppressLint("SetTextI18n")
    fun setAudio(path: String, duration: Int) {
        this.duration = duration
        tvAudioTime.text = "$duration\""
        this.path = path
    }

    /**
     * 开始播放
     */
    fun playAudio() {
        // The path is copied to a local val so that the null check still holds when the mutable
        // property is read afterwards.
        val filePath = path
        if (filePath != null) {
            StatisticsUtil.onEventLogged("999102")
            SharedAudioPlayer.toggle(filePath, duration, playCallback)
        }
    }


    fun setDynamic(dynamic: Boolean) {
        this.dynamic = dynamic
    }

    fun setIsDynamic(isDynamic: Boolean) {
        this.dynamic = isDynamic
    }
}
