package com.ixvavel.sixninexiu.audio

/**
 * Every callback carries the path, so one listener can tell which clip an event concerns.
 */
interface AudioPlayCallback {

    /**
     * 播放开始 回调
     */
    fun onPlayStart(path: String)

    /**
     * 播放中 回调
     */
    fun onPlayProgress(path: String, duration: Int)

    /**
     * 播放暂停 回调
     */
    fun onPlayPause(path: String, duration: Int)

    /**
     * 播放完成 或者加载失败 回调
     * @param isError 加载失败时为true
     */
    fun onPlayFinish(path: String, isError: Boolean)

}
