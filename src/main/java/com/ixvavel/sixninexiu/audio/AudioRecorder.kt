/*
 * Records microphone audio to a timestamped AAC file and reports progress to an
 * AudioRecordListener. restart() releases any current recorder and starts a new one. A wall-clock
 * timer then reports elapsed seconds every half second and stops the recording at maxDuration.
 * stopRecording() releases the recorder and reports either the file and its length or a failure,
 * deleting the file when the length is out of range.
 */
package com.ixvavel.sixninexiu.audio

import android.media.MediaRecorder
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit

class AudioRecorder(private val minDuration: Int = 0, private val maxDuration: Int = 60, val listener: AudioRecordListener? = null) {

    private var recorder: MediaRecorder? = null
    /**
     * Set to -1 after each stop, so a later stop with no recording in between fails the
     * minDuration check.
     */
    var elapsedSeconds: Int = 0
    private var outputFile: File? = null
    private val disposables = CompositeDisposable()
    private val directory = ZalvoTiaFilePathManager.instance.resolvePath("audio_record/")
    private var lastStopTime: Long = 0
    /**
     * Milliseconds within which a repeated stopRecording() call is ignored.
     */
    private val debounceInterval = 1000
    private fun startTimer(): Unit {
        listener?.onAudioRecordStart()
        // 每500毫秒发射一次值
        val startTime = System.currentTimeMillis()
        disposables.add(Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // 计算经过的时间
                val elapsed = System.currentTimeMillis() - startTime
                elapsedSeconds = (elapsed / 1000).toInt()
                listener?.onAudioProgress(elapsedSeconds)
                // With maxDuration 60, the first tick at 60000 ms or later gives 60 and ends the
                // recording from inside the timer.
                if (elapsedSeconds >= maxDuration) {
                    stopRecording()
                }
            })
    }

    private fun startRecording(): Unit {
        recorder = MediaRecorder()
        outputFile = File("${directory}${File.separator}${System.currentTimeMillis()}.m4a")
        outputFile?.parentFile?.mkdirs()
        try {
            // A failure in file creation or recorder setup releases the recorder and reports
            // onAudioInitFailed instead of throwing.
            outputFile?.createNewFile()
            recorder?.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioSamplingRate(44100)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(96000)
                setOutputFile(outputFile?.absolutePath)
                prepare()
                start()
                startTimer()
            }
        } catch (e: Exception) {
            LogUtil2.debugWithTag(TAG, e.message)
            releaseRecorder()
            listener?.onAudioInitFailed(e.message ?: "error")
        }
    }

    fun deleteFile(filePath: String) {
        val file = File(filePath)
        if (file.exists() && file.isFile) {
            LogUtil2.debugWithTag(TAG, "删除成功...")
            file.delete()
        }
    }

    fun releaseRecorder(): Unit {
        recorder?.release()
        recorder = null
        disposables.clear()
    }

    fun restart() {
        this.releaseRecorder()
        startRecording()
    }

    fun stopRecording() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastStopTime > debounceInterval) {
            lastStopTime = currentTime
            this.releaseRecorder()
            // The upper bound allows one extra second. With minDuration 3 and maxDuration 60, a
            // 2-second take fails and its file is deleted, while 3 to 61 succeed.
            if (elapsedSeconds >= minDuration && elapsedSeconds <= maxDuration + 1) {
                listener?.onAudioFinish(true, outputFile?.absolutePath, elapsedSeconds)
            } else {
                listener?.onAudioFinish(false, null, -1)
                outputFile?.let { deleteFile(it.absolutePath) }
            }
            elapsedSeconds = -1
        }
    }

    companion object {
        const val TAG = "AudioRecordManager >> "
    }
}
