package com.ixvavel.sixninexiu.common.callback

/**
 * The video actions a share panel hands back to the page that shows the video.
 */
interface BroadcastCallback {
    fun downloadVideo()

    fun deleteVideo()
}
