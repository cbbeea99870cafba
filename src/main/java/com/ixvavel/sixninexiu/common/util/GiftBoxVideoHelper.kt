/*
 * Plays an open-box gift video from a cached .mp4 file, inflating the player view on first use and
 * downloading the file when it is missing or empty. playGift inflates the ViewStub once, keeps the
 * player in a SoftReference and builds the file name from the message type plus ".mp4". It records
 * the resource use, then either plays the local file or passes the URL to downloadGift, whose
 * success callback plays the same path. setViewStubRoot must run before the first playGift,
 * because inflation is attempted only on that first call.
 */
package com.ixvavel.sixninexiu.common.util

import android.view.View
import android.view.ViewStub
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.SoftReference

class GiftBoxVideoHelper {
    var svgDownloader: SvgDownloader? = null
    var viewStub: ViewStub? = null
    /**
     * Held softly so the player can be reclaimed; every use goes through get() and does nothing
     * when it returns null.
     */
    var giftView: SoftReference<LiveRoomGiftView>? = null

    /**
     * Resolved once per helper; each video lives at giftDir + "/" + uid.
     */
    private val giftDir: String = ZalvoTiaFilePathManager.lazyInstance()
        .resolvePath(".gift/")

    private val fileSuffix = ".mp4"

    /**
     * Set on the first playGift so the stub is inflated only once, since a ViewStub cannot be
     * inflated a second time.
     */
    var isOpened = false

    /**
     * Creates the downloader on first need; on success it repeats the cached-file path: release
     * the current clip, play giftDir/uid, loop once.
     */
    private fun downloadGift(url: String, uid: String) {
        if (svgDownloader == null) {
            svgDownloader = SvgDownloader(AppGlobals.context)
        }
        svgDownloader?.downloadSvg(url, uid, object : DownloadCallback {
            override fun onSuccess() {
                giftView?.get()?.release()
                giftView?.get()?.play(giftDir + "/" + uid)
                giftView?.get()?.setLoopCount(1)
            }

            override fun onFailed(errorMsg: String?) {
            }

        })
    }

    fun setViewStubRoot(mRoot: ViewStub) {
        viewStub = mRoot
    }


    /**
     * Uses FileInputStream.available() as a size check. A missing file is created empty and yields
     * 0, and a failed open or read also yields 0, so playGift treats all three as "download
     * needed".
     */
    fun fileAvailableBytes(file: File): Long {
        var available: Long = 0
        var fis: FileInputStream? = null
        try {
            if (!file.exists()) {
                file.createNewFile()
            } else {
                fis = FileInputStream(file)
                available = fis.available().toLong()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fis?.let {
                try {
                    fis.close()
                } catch (e: IOException) {
                }
            }
        }
        return available
    }

    fun releaseGift() {
        giftView?.get()?.release()
    }

    /**
     * @param chatMessage 宝箱礼物
     */
    fun playGift(chatMessage: ChatMessage) {
        if (!isOpened){
            isOpened = true
            viewStub?.layoutResource = R.layout.ns_liveroom_gift_open_box_video
            val view = viewStub?.inflate()
            val giftView : LiveRoomGiftView? =  view?.findViewById(R.id.mblive_video_gift_anim)
            this.giftView = SoftReference(giftView)
        }

        giftView?.get()?.visibility = View.VISIBLE
        // For example, a message type of 5 gives uid "5.mp4".
        val uid = chatMessage.type + fileSuffix
        val targetSvgFile =  File(giftDir + "/" + uid)
        AppResManager.getLazyInstance().recordResUse(uid, targetSvgFile.absolutePath)
        // Missing or zero-byte files are fetched; anything else is played straight from disk.
        if (!targetSvgFile.exists() || fileAvailableBytes(targetSvgFile) <= 0) {
            //不存在
            val url =
                "${AppConfig.getInstance().resolveResourceUrl("https://img.img.live-app.example/resource/mobile/activity/openbox/")}$uid"
            viewStub?.setTag(R.id.tag_svg_anim, null)
            downloadGift(url, uid)
        } else {
            // Releasing first stops any clip still playing before the new one starts.
            giftView?.get()?.release()
            giftView?.get()?.play(giftDir + "/" + uid)
            giftView?.get()?.setLoopCount(1)
        }
    }
}
