/*
 * Plays vehicle gift videos in a live room view, fetching each video on first use and reusing a
 * cached copy afterwards. The shared instance parses a gift list from stored app config once, when
 * it is constructed. showGift looks a gift id up in that list and deletes older cached versions of
 * the same gift. It then either plays the local file or downloads it and plays it once the
 * download succeeds. Cached files are named gid_updatetime under one gift directory, so a changed
 * updatetime means the cached copy is not found and the video is downloaded again.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonParseException
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.SvgGiftDownBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.AppResManager
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GsonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class DressUpVideoManager {

    private val tag = "LiveGiftVideoManager"

    private var context: Context? = null
    private var lifecycleOwner: LifecycleOwner? = null
    var giftView: LiveRoomGiftView? = null
    private var downloader: SvgDownloader? = null

    /**
     * Stays empty when the config is blank or unparseable, its code isn't 200, or mp4CarList is
     * null; findGift then returns null for every id.
     */
    private var giftList:MutableList<SvgGiftDownBean.DataBean.SvgaListBean?> = mutableListOf()

    private val giftDir = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")
    private val videoSuffix = ".mp4"

    init {
        val svgConfig = AppConfigStore.getInstance().svgGiftList
        if (!TextUtils.isEmpty(svgConfig)) {
            try {
                val svgGiftDownBean: SvgGiftDownBean = GsonUtils.fromJson(svgConfig, SvgGiftDownBean::class.java)
                if (svgGiftDownBean.code == 200 && svgGiftDownBean.data?.mp4CarList != null) {
                    giftList = svgGiftDownBean.data!!.mp4CarList
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Uses available() on a fresh stream as the file size; a missing file is created empty and
     * reports 0, and any I/O error also yields 0.
     */
    fun readAvailableBytes(file: File): Long {
        var size        = 0L
        var inputStream: FileInputStream? = null
        try {
            if (!file.exists()){
                file.createNewFile()
            }else{
                inputStream = file.inputStream()
                size = inputStream.available().toLong()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
        }
        return size
    }

    /**
     * Linear scan returning the first entry whose gid matches; null entries never match a non-null
     * gid because of the null-safe comparison.
     */
    fun findGift(gid: String): SvgGiftDownBean.DataBean.SvgaListBean? {
        if (giftList.size>0){
            for (svgGiftDownBean: SvgGiftDownBean.DataBean.SvgaListBean? in giftList) {
                if (TextUtils.equals(gid, svgGiftDownBean?.gid)) {
                    return svgGiftDownBean
                }
            }
        }

        return null
    }

    /**
     * The download key gid_updatetime matches the file name showGift checks, so onSuccess plays
     * the same path that the next call finds cached.
     */
    private fun downloadGift(mGiftView: LiveRoomGiftView?,giftUrl: String, gift: SvgGiftDownBean.DataBean.SvgaListBean) {
        // Created lazily on first download and reused by later calls.
        if (downloader == null) {
            downloader = SvgDownloader(AppGlobals.context)
        }


        downloader?.downloadSvg(giftUrl, gift.gid + "_" + gift.updatetime,object : DownloadCallback {
            override fun onSuccess() {
                val giftName          = gift.gid + "_" + gift.updatetime
                mGiftView?.play(giftDir + "/" + giftName)
                LogUtil2.debugWithTag(tag,"downloadSuccess")
            }

            override fun onFailed(errorMsg: String?) {
            }
        })
    }

    /**
     * The view is made visible before the lookup; if the gid isn't found nothing plays and the
     * view stays visible until tapped.
     */
    fun showGift(mGiftView: LiveRoomGiftView,gid: String) {
        setVisibleOrGoneNonNull(mGiftView, true)
        mGiftView.setOnClickListener {
            mGiftView.release()
            setVisibleOrGoneNonNull(mGiftView, false)
        }

        mGiftView.prepare(object : GiftAnimListener {
            override fun onStart() {}

            override fun onPrepared() {}
            override fun onFinished() {
                setVisibleOrGoneNonNull(mGiftView, false)
                mGiftView.release()
            }

            override fun onError() {}
        })



        val svgaBean = findGift(gid)

        if (svgaBean != null) {
            val giftName = svgaBean.gid + "_" + svgaBean.updatetime
            val giftFile = File(giftDir, giftName)
            AppResManager.getLazyInstance().recordResUse(giftName,giftFile.absolutePath)
            val giftDirFile = File(giftDir)
            if (giftDirFile.exists()) {
                val files = giftDirFile.listFiles()
                if (files != null) {
                    // Remove other cached versions of the same gift
                    for (file in files) {
                        // Example: for gid 7 with updatetime 100, file 7_90 is deleted while 7_100
                        // and 70_5 stay, because the prefix includes the underscore.
                        if (!TextUtils.equals(giftName, file.name) && file.name.startsWith(svgaBean.gid + "_") && file.exists()) {
                            file.delete()
                        }
                    }
                }
            }

            // An empty file counts as not cached, so it triggers a download rather than a play
            // attempt.
            if (giftFile.exists() && readAvailableBytes(giftFile) > 0L) {
                mGiftView.play(giftDir + "/" + giftName)
            } else {
                // The URL is the resolved base plus gid plus .mp4; updatetime is not part of it,
                // only of the local name.
                val giftUrl =  DoMainConfigManager.getInstance().resolveResourceUrl("https://img.showapp.example/resource/mobile/phoneGiftCar/mgift")+svgaBean.gid + videoSuffix
                downloadGift(mGiftView,giftUrl, svgaBean)
            }
        }
    }

    companion object {
        /**
         * Synchronized lazy singleton, so the config is parsed once per process.
         */
        val instance: DressUpVideoManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DressUpVideoManager() }
    }
}
