/*
 * Builds absolute paths under a NINE_SHOW_DIR folder inside the Context's files directory. One
 * shared instance is created lazily, and initBasePath must run before any lookup. After that,
 * getRootPath and resolvePath join the base, the folder name and a caller's relative path. The
 * companion's constants are relative names that callers pass in.
 */
package com.normemex.zalvotia_base.utils

import android.content.Context
import java.io.File

class ZalvoTiaFilePathManager private constructor(){

    /**
     * Set only by initBasePath, and reading it earlier throws
     * UninitializedPropertyAccessException. A later call replaces it for all following lookups.
     */
    private lateinit var BASE_FILE_PATH: String //根路径


    /**
     * Uses the member getRootPath, which shadows the same-named top-level function in this
     * package. For example, base /x/files with "skin/" gives /x/files/zalvoTia/skin, because File
     * drops the trailing slash.
     */
    fun resolvePath(filePath: String):String{
        return File(getRootPath(),filePath).absolutePath
    }

    //文件根目录
    fun getRootPath()= BASE_FILE_PATH + File.separator + NINE_SHOW_DIR

    fun initBasePath(context: Context) {
        BASE_FILE_PATH = context.filesDir.path
    }

    companion object {

        /**
         * By default, by lazy creates the instance under a lock, so concurrent first calls share
         * one object.
         */
        @JvmStatic
        val instance :ZalvoTiaFilePathManager by lazy {
            ZalvoTiaFilePathManager()
        }

        /**
         * Returns the same object as instance.
         */
        @JvmStatic
        fun lazyInstance() = instance
        const val SKIN_DIR = "skin/"//皮肤目录
        const val NINE_SHOW_DIR = "zalvoTia/"//文件根目录
        const val SVGA_DIR = ".svga/" //svga 目录
        const val GIFT_DIR = ".gift/"//礼物资源目录
        const val FRAME_DIR = ".frame/"
        const val ZIP_DIR = ".zip/"  //压缩包目录
        const val MUSIC_DIR = "music"  //音乐目录
        const val BEAUTY_DIR = "beauty"  //美颜
        const val DOWNLOAD_DIR = "download" //下载目录
        const val VC_DIR = "vc/"
        const val SCREENSHOT_DIR = "screenshot/"  //截屏
        const val GAME_DIR = "ZalvoTiaGame/"
        const val QRCODE_DIR = "qrcord/"
        const val AUDIO_RECORD_DIR = "audio_record/"
        const val LIVE_VIDEO_BG = "live_video_bg"//视频流背景
        const val LIVE_CARNIVAL= ".live_carnival" //嘉年华目录
        const val LIVE_PARTY_BORDER = "live_party_border"
        const val LIVE_UPDATE_BORDER = "live_update_border"
        const val YEAR_UPDATE_BORDER = "year_update_border"
        const val S2_RANK_ASSET_1 = "s2_rank_bfwl"
        const val S2_RANK_ASSET_2 = "s2_rank_fjcy"
        const val S2_RANK_ASSET_3 = "s2_rank_yupm"
        const val S2_RANK_ASSET_4 = "s2_rank_htsd"
        const val S2_RANK_ASSET_5 = "s2_rank_cjsj"
        const val LIVE_PUSH_RES_DIR = ".LivePushRes/" //直播推流资源目录
    }
}
