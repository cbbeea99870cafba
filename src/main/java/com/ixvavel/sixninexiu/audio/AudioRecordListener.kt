package com.ixvavel.sixninexiu.audio

/**
 * 音频录制回调
 */
interface AudioRecordListener {

    /**
     * 初始化失败回调
     */
    fun onAudioInitFailed(msg: String)

    /**
     * 录音开始回调
     */
    fun onAudioRecordStart()

    /***
     * 录音进度回调
     * @param duration The duration.
     */
    fun onAudioProgress(duration: Int)

    /**
     * 录音结束回调
     * @param audioFilePath The audio file path
     * @param duration The duration.
     */
    fun onAudioFinish(effective: Boolean, audioFilePath: String?, duration: Int)

}
