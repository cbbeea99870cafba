/*
 * Relays playback events from a LiveRoomGiftView to LiveSvgManager. onPrepared marks the shared
 * stub tag busy on the handler thread. onFinished waits 600 ms, then clears the view and the tag
 * and asks the manager for the next queued gift.
 */
package com.ixvavel.sixninexiu.common.util.svg

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.gift.GiftAnimListener
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView

class GiftViewCallback(val view: LiveRoomGiftView, val liveSvgManager: LiveSvgManager): GiftAnimListener {

    override fun onStart() {
        LogUtil2.errorWithTag(liveSvgManager.logTag, "startAction")
    }

    override fun onFinished() {
        LogUtil2.errorWithTag(liveSvgManager.logTag, "endAction")
        // The tag must be cleared before startNextGift, because that method only dequeues when
        // isAnimating reads false.
        liveSvgManager.handler?.postDelayed(Runnable {
            view?.clearAnimation()
            liveSvgManager.stubView?.setTag(R.id.tag_svg_anim, null)
            liveSvgManager.startNextGift()
        },600L)
    }

    override fun onError() {
        LogUtil2.errorWithTag(liveSvgManager.logTag, "onError")
    }

    override fun onPrepared() {
        liveSvgManager.handler?.post(Runnable {
            LogUtil2.errorWithTag(liveSvgManager.logTag, "onPrepared")
            liveSvgManager.stubView?.setTag(R.id.tag_svg_anim, true)
        })
    }
}
