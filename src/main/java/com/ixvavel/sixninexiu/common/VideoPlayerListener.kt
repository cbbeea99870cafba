/*
 * Callbacks that a video player client implements for errors, first frame render, info and size
 * changes.
 */
package com.ixvavel.sixninexiu.common

import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.bean.InfoBean

interface VideoPlayerListener {

    /** 播放错误 */
    fun onError(errorInfo: ErrorInfo)

    /** 首帧渲染开始 */
    fun onRenderingStart()

    /** 视频播放信息 */
    fun onInfo(info: InfoBean)

    /** 视频尺寸变化 */
    fun onVideoSizeChanged(width: Int, height: Int)
}
