/*
 * Callbacks a gift animation view reports as its playback is prepared, starts, finishes or fails.
 */
package com.ixvavel.sixninexiu.common.util.gift

/**
 * 礼物动画播放生命周期的回调接口（如准备就绪、开始播放、完成、异常等）。
 */
interface GiftAnimListener {

    fun onStart()

    fun onFinished()

    fun onError()

    fun onPrepared()

}
