/*
 * Manages large SVGA and MP4 files cached in a ".gift/" folder that ZalvoTiaFilePathManager
 * resolves. Each lookup returns an open FileInputStream when the file exists with a nonzero size.
 * Otherwise it starts an asynchronous download through a lazily created SvgDownloader and returns
 * null, so the file is only usable on a later call. The batch methods start plain threads, walk
 * fixed name lists, append each name to a resolved base URL and close any stream they get back,
 * because only the download side effect matters there. Callers reach one shared instance through
 * the companion, and several alias methods forward to the same calls.
 */
package com.ixvavel.sixninexiu.common.util

import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback
import com.ixvavel.sixninexiu.common.util.svg.down.SvgDownloader
import com.senseme.effects.download.OkHttpManager
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

/**
 * 大资源文件（svga/mp4）下载管理
 */
class SvgaResourceManager {
    private val logTag: String = SvgaResourceManager.javaClass.simpleName

    private var downloader: SvgDownloader? = null
    /**
     * Every lookup proceeds only when this folder already exists; nothing here creates it, so a
     * missing folder means no stream and no download.
     */
    private val giftDir: String = ZalvoTiaFilePathManager.lazyInstance().resolvePath(".gift/")

    var resourcesReady = true
    /**
     * Gate for downloadEnterRoomSvgasOnce: it starts true, and the first call sets it false, so
     * later calls on this instance return at once.
     */
    var needsDownload = true

    /**
     * Names only; downloadBigResources appends these to the old2020 activity base URL.
     */
    private var eggAnimFiles = arrayListOf(
            NIUDAN_ANIM, YELLOW_EGG_ANIM
    )
    /**
     * Fetched by downloadBigResources from the openbox base URL, through the same SVGA path even
     * though the entry is an MP4 name.
     */
    private var openBoxVideoFiles = arrayListOf(
            CONSTELLATION_BOX_MP4
    )
    /**
     * Fetched by downloadBigResources from the newusertreasure base URL.
     */
    private var newUserTreasureFiles = arrayListOf(
            CHAT_GUIDE_SEND_POP, NEW_USER_TREASURE_GET_BAG, NEW_USER_TREASURE_GET_BAG_VIBRATE,
            NEW_USER_TREASURE_GET_GIFT_VIBRATE, NEW_USER_TREASURE_OPEN_BAG)
    /**
     * Fetched by downloadHeartCorrectSvgas through getActiveSvgaStream, so these use the
     * activeSvga base URL.
     */
    private var heartCorrectFiles = arrayListOf(
            HEART_CORRECT_MAN, TEAMPK_MVP_UP_MAN, TEAMPK_MVP_UP_WOMAN, TEAMPK_MVP_MAN, TEAMPK_MVP_WOMAN,
            HEART_CORRECT_FAILURE, HEART_CORRECT_SUCCESS, HEART_CORRECT_WOMAN)

    private var pkSvgaFiles = arrayListOf(
            SVGA_2000725, SVGA_2000724
    )
    private var pkStartFiles = arrayListOf(
            ONE_V_ONE_TO_START, THREE_V_THREE_TO_START
    )

    /**
     * Fetched by downloadDialogResources from the dialog base URL; a failed download deletes the
     * file.
     */
    private val payStartFiles = arrayListOf(
            HUNDRED_PAY_START, THIRTY_PAY_START, ONE_PAY_START
    )

    private val nytigerFiles = arrayListOf(
            NYTIGER_SLEEP, NYTIGER_WEAK
    )

    private val nycatFiles = arrayListOf(
            NYCAT_OPEN_PACKAGE, NYCAT_COMPOSE
    )

    /**
     * Fetched by downloadVoiceSvgas from the pk base URL.
     */
    private var voiceFiles = arrayListOf(
            VOICE_PK_BG_START, VOICE_CHAOS_START
    )

    /**
     * Fetched once per instance by downloadEnterRoomSvgasOnce from the activeSvga base URL.
     */
    private var enterRoomTycoonFiles = arrayListOf(
            ENTER_ROOM_TYCOON_2000561, ENTER_ROOM_TYCOON_2000560, ENTER_ROOM_TYCOON_2000558,
            ENTER_ROOM_TYCOON_2000559, ENTER_ROOM_TYCOON_2000556, ENTER_ROOM_TYCOON_2000557,
            ENTER_ROOM_TYCOON_2000555
    )

    companion object {
        // Created on the first getInstance call and then reused; every accessor below funnels into
        // getInstance, so all of them return the same object.
        private var sInstance: SvgaResourceManager? = null

        /** The companion itself, as some Java callers reach it. */
        @JvmField
        val COMPANION: Companion = this

        val instance1: SvgaResourceManager
            get() {
                return getInstance()
            }

        val instance: SvgaResourceManager
            // @JvmName makes Java see this getter as sharedInstance() rather than getInstance(),
            // which would clash with the static getInstance below.
            @JvmName("sharedInstance") get() = getInstance()

        fun instance(): SvgaResourceManager = getInstance()

        @JvmStatic
        fun getInstance(): SvgaResourceManager {
            if (sInstance == null) {
                sInstance = SvgaResourceManager()
            }
            return sInstance!!
        }

        // File names act both as the name under giftDir and as the last segment of the download
        // URL.
        const val ENTER_ROOM_TYCOON_2000561 = "enterroom_localtycoon_2000561.svga"
        const val ENTER_ROOM_TYCOON_2000560 = "enterroom_localtycoon_2000560.svga"
        const val ENTER_ROOM_TYCOON_2000558 = "enterroom_localtycoon_2000558.svga"
        const val ENTER_ROOM_TYCOON_2000559 = "enterroom_localtycoon_2000559.svga"
        const val ENTER_ROOM_TYCOON_2000556 = "enterroom_localtycoon_2000556.svga"
        const val ENTER_ROOM_TYCOON_2000557 = "enterroom_localtycoon_2000557.svga"
        const val ENTER_ROOM_TYCOON_2000555 = "enterroom_localtycoon_2000555.svga"
        const val NIUDAN_ANIM = "anim_niudan.svga"
        const val YELLOW_EGG_ANIM = "anim_yellow_egg.svga"
        const val CONSTELLATION_BOX_MP4 = "gift_open_box_constellation.mp4"
        const val CHAT_GUIDE_SEND_POP = "chat_guide_send_pop.svga"
        const val NEW_USER_TREASURE_GET_BAG = "new_user_treasure_get_bag.svga"
        const val NEW_USER_TREASURE_GET_BAG_VIBRATE = "new_user_treasure_get_bag_vibrate.svga"
        const val NEW_USER_TREASURE_GET_GIFT_VIBRATE = "new_user_treasure_get_gift_vibrate.svga"
        const val NEW_USER_TREASURE_OPEN_BAG = "new_user_treasure_open_bag.svga"
        const val SVGA_2000725: String = "2000725.svga"
        const val SVGA_2000724: String = "2000724.svga"
        const val ONE_V_ONE_TO_START = "1v1_to_start.svga"
        const val THREE_V_THREE_TO_START = "3v3_to_start.svga"
        const val HAPPY_PK= "svg_happy_pk.svga"//欢乐聊拼
        const val HAPPY_CHAT_PK_WIN= "happy_chat_pk_result_win.svga"//欢乐聊拼胜利
        const val HAPPY_CHAT_PK_LOSE= "happy_chat_pk_result_lose.svga"//欢乐聊拼失败
        const val HAPPY_CHAT_PK_DRAW= "happy_chat_pk_result_draw.svga"//欢乐聊拼平局
        const val HUOSHAO = "huoshao.svga"
        const val SHUIYAN = "shuiyan.svga"
        const val FIELD_1 = "field1.svga"
        const val FIELD_2 = "field2.svga"
        const val FIELD_3 = "field3.svga"
        const val HD_COMES = "HDComes.svga"
        const val PLANE = "Plane.svga"

        const val CHALLENGE_SUCCEED: String = "challenge_succeed.svga"
        const val CHALLENGE_FAILURE: String = "challenge_failure.svga"
        const val PK_START: String = "pkStartSvga.svga"
        const val NYCAT_OPEN_PACKAGE: String = "nycat_open_package.svga"
        const val NYCAT_COMPOSE: String = "nycat_compose.svga"

        const val NYTIGER_SLEEP: String = "nytiger_sleeptiger.svga"
        const val NYTIGER_WEAK: String = "nytiger_weaktiger.svga"
        const val ONE_PAY_START: String = "one_pay_start.svga"
        const val THIRTY_PAY_START: String = "thirty_pay_start.svga"
        const val HUNDRED_PAY_START: String = "hundred_pay_start.svga"

        const val RANK_PROP_WINNING: String = "rank_prop_winning.svga"
        const val WISH_BIND_BOX: String = "wish_bind_box.svga"
        const val WISH_BIND_BOSS_BOX: String = "wish_bind_boss_box.svga"
        const val VOICE_PK_BG_START: String = "voice_pk_bg_start.svga"
        const val HEART_CORRECT_MAN: String = "heart_correct_man.svga"//天仙爱芯男
        const val VOICE_CHAOS_START: String = "voice_chaos_start.svga"
        const val TEAMPK_MVP_UP_MAN: String = "teampk_mvp_up_man.svga"
        const val VALENTINES_DAY: String = "valentines_day.svga"
        const val TEAMPK_MVP_UP_WOMAN: String = "teampk_mvp_up_woman.svga"
        const val CELEBRATION_PARTY_UPDATE: String = "celebration_party_update5.4.2.svga"
        const val TEAMPK_MVP_MAN: String = "teampk_mvp_man.svga"
        const val CELEBRATION_PARTY_KING: String = "celebration_party_king5.4.2.svga"
        const val TEAMPK_MVP_WOMAN: String = "teampk_mvp_woman.svga"
        const val PARTY_TRAILER: String = "party_trailer.svga"
        const val HEART_CORRECT_FAILURE: String = "heart_correct_failure.svga"//天仙爱芯失败
        const val PARTY_COUNT_DOWN: String = "party_count_down.svga"
        const val HEART_CORRECT_SUCCESS: String = "heart_correct_success.svga"//天仙爱芯成功
        const val HEART_CORRECT_WOMAN: String = "heart_correct_woman.svga"//天仙爱芯女
    }

    /**
     * Fixed-base variant: the base URL is resolved through AppConfig, and the use is recorded with
     * AppResManager before any check. The failure callback does nothing, so a zero-byte
     * placeholder can remain and is fetched again on the next call.
     */
    fun getActiveSvgaStream(fileName: String): FileInputStream? {
        try {

            val file = File(giftDir, fileName)
            AppResManager.getLazyInstance().recordResUse(fileName, file.absolutePath)
            if (File(giftDir).exists()) {
                // getFileLength creates an empty file when none exists. The > 0 test makes that
                // placeholder count as absent, so a half-created entry is never opened.
                if (file.exists() && getFileLength(file) > 0) {
                    return FileInputStream(file)
                }
                // One downloader is built with the application context and then shared by every
                // method on this instance.
                if (downloader == null) {
                    downloader = SvgDownloader(AppGlobals.context)
                }
                if (downloader != null) {
                    // The download URL is the resolved base plus fileName, so the base must end
                    // with a slash.
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activeSvga/")
                    downloader!!.downloadSvg(
                        activeUrl + fileName,
                        fileName,
                        object : DownloadCallback {
                            override fun onSuccess() {
                                LogUtil2.debugWithTag(logTag, "downloadSuccess")
                            }

                            override fun onFailed(errorMessage: String?) {

                            }
                        })
                }
            }
        } catch (e: Exception) {
            // Any exception, including from recordResUse or the downloader, is printed and ends
            // with null.
            e.printStackTrace()
        }
        return null
    }

    fun getSvgaStreamFromUrl(url: String, fileName: String): FileInputStream? {
        try {
            val file = File(giftDir, fileName)
            AppResManager.getLazyInstance().recordResUse(fileName, file.absolutePath)
            if (File(giftDir).exists()) {
                if (file.exists() && getFileLength(file) > 0) {
                    return FileInputStream(file)
                }
                if (downloader == null) {
                    downloader = SvgDownloader(AppGlobals.context)
                }
                if (downloader != null) {

                    downloader!!.downloadSvg(
                        url + fileName,
                        fileName,
                        object : DownloadCallback {
                            override fun onSuccess() {
                                LogUtil2.debugWithTag(logTag,"download >> Success : $url$fileName")
                            }

                            override fun onFailed(errorMessage: String?) {

                            }
                        })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * A null or empty name returns at once, and any error while deleting is swallowed, so callers
     * get no signal either way.
     */
    fun deleteSvga(fileName: String?) {
        if (TextUtils.isEmpty(fileName)) return
        try {
            val file = File(giftDir, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 获取文件大小，文件不存在时创建空文件
     *
     * @return 文件大小
     */
    fun getFileLength(file: File): Long {
        // Size comes from available() on a freshly opened stream. It is 0 when the file was
        // missing (an empty file is then created), when the file is empty, or when an I/O error
        // occurs.
        var size: Long = 0
        var fis: FileInputStream? = null
        try {
            if (file.exists()) {
                fis = FileInputStream(file)
                size = fis.available().toLong()
            } else {
                // This side effect leaves a zero-byte file behind; every caller in this class
                // treats length 0 as not downloaded.
                file.createNewFile()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closes the stream in finally, whether the read succeeded or threw, so no file
                // handle leaks.
                fis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return size
    }

    /**
     * Unlike getSvgaStreamFromUrl, a failed download deletes the target file, removing the empty
     * placeholder or any partial data.
     */
    fun getDownloadedSvgaStream(url: String, fileName: String): FileInputStream? {
        LogUtil2.debugWithTag(logTag, "download_svga >> getFileSvga : $fileName")
        try {
            val file = File(giftDir, fileName)
            AppResManager.getLazyInstance().recordResUse(fileName, file.absolutePath)
            if (File(giftDir).exists()) {
                // Logs true when the file is missing or empty. Because it calls getFileLength, a
                // missing file is created empty here, before the check below runs.
                LogUtil2.debug("getFileSvga    礼物是否存在 ${!file.exists() || getFileLength(file) <= 0}")
                if (file.exists() && getFileLength(file) > 0) {
                    return FileInputStream(file)
                }
                if (downloader == null) {
                    downloader = SvgDownloader(AppGlobals.context)
                }
                if (downloader != null) {
                    downloader!!.downloadSvg(
                            url + fileName,
                            fileName,
                            object : DownloadCallback {
                                override fun onSuccess() {
                                    LogUtil2.debugWithTag(logTag, "download_svga >> Success : $url$fileName")
                                }

                                override fun onFailed(errorMessage: String?) {
                                    if (file != null) {
                                        // file is never null here, so the file is always deleted
                                        // on failure.
                                        file.delete()
                                    }
                                    LogUtil2.debugWithTag(logTag, "download_svga >> fialed : $url$fileName")
                                }
                            })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Used by downloadBigResources. A failure is only logged and the file is kept, so the next
     * call sees size 0 and downloads again.
     */
    fun getOldBackSvgaStream(url: String, fileName: String): FileInputStream? {
        LogUtil2.debugWithTag(logTag, "download_svga >> getOldBackSvga : $fileName")
        try {
            val file = File(giftDir, fileName)
            AppResManager.getLazyInstance().recordResUse(fileName, file.absolutePath)
            if (File(giftDir).exists()) {
                if (file.exists() && getFileLength(file) > 0) {
                    return FileInputStream(file)
                }
                if (downloader == null) {
                    downloader = SvgDownloader(AppGlobals.context)
                }
                if (downloader != null) {
                    downloader!!.downloadSvg(
                            url + fileName,
                            fileName,
                            object : DownloadCallback {
                                override fun onSuccess() {
                                    LogUtil2.debugWithTag(logTag, "download_svga >> Success : $url$fileName")
                                }

                                override fun onFailed(errorMessage: String?) {
                                    LogUtil2.debugWithTag(logTag, "download_svga >> fialed : $url$fileName")
                                }
                            })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Prefetch only: it records no resource use and returns no stream. It downloads when the file
     * is missing or empty and deletes the file on failure.
     */
    fun checkAndDownloadSvga(url: String, fileName: String) {
        try {
            val file = File(giftDir, fileName)
            if (File(giftDir).exists()) {
                LogUtil2.debug("initSvga    礼物是否存在 ${!file.exists() || getFileLength(file) <= 0}")
                // When the file is missing, short-circuit skips getFileLength, so no placeholder
                // is created before the downloader writes it.
                if (!file.exists() || getFileLength(file) <= 0) {
                    if (downloader == null) {
                        downloader = SvgDownloader(AppGlobals.context)
                    }
                    if (downloader != null) {
                        downloader!!.downloadSvg(
                                url + fileName,
                                fileName,
                                object : DownloadCallback {
                                    override fun onSuccess() {
                                        LogUtil2.debugWithTag(logTag, "download_svga >> Success : $url$fileName")
                                    }

                                    override fun onFailed(errorMessage: String?) {
                                        if (file != null) {
                                            file.delete()
                                        }
                                        LogUtil2.debugWithTag(logTag, "download_svga >> fialed : $url$fileName")
                                    }
                                })
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 下载大资源
     */
    fun downloadBigResources() {
        // On a mobile network nothing is fetched; any other type string, including an unknown one,
        // goes ahead.
        if (TextUtils.equals("MOBILE", CommonUtils.getNetworkType())) { //移动网络下不下载
            return
        }
        LogUtil2.debugWithTag(logTag, "download_svga >> checkBigResources : 00")
        // A new thread per call means repeated calls can overlap. Each item's stream is closed
        // right away because the call is made only to start downloads.
        Thread(object : Runnable {
            override fun run() {
                // 蛋小动画
                eggAnimFiles.forEach { item->
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activity/old2020/")
                    // The base URL is resolved once per item, inside the loop.
                    getOldBackSvgaStream(activeUrl, item)?.close()
                }

                // 开礼盒视频
                openBoxVideoFiles.forEach { item->
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activity/openbox/")
                    getOldBackSvgaStream(activeUrl, item)?.close()
                }

                // 新用户宝箱送礼
                newUserTreasureFiles.forEach { item->
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activity/newusertreasure/")
                    getOldBackSvgaStream(activeUrl, item)?.close()
                }
            }
        }).start()

    }

    /**
     * 下载弹窗资源
     */
    fun downloadDialogResources() {
        // Runs off the calling thread; the per-item failure handling comes from
        // getDownloadedSvgaStream.
        Thread(object : Runnable {
            override fun run() {
                //充值弹窗动画
                payStartFiles.forEach { item->
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activity/dialog/")
                    getDownloadedSvgaStream(activeUrl, item)?.close()
                }
            }
        }).start()
    }

    /**
     * 下载天仙爱芯
     */
    fun downloadHeartCorrectSvgas() {
        // Each name goes through getActiveSvgaStream, whose failure path keeps an empty
        // placeholder.
        Thread(object : Runnable {
            override fun run() {
                heartCorrectFiles.forEach { item->
                    getActiveSvgaStream(item)?.close()
                }
            }
        }).start()
    }

    /**
     * 进入房间 下载进场动画
     */
    fun downloadEnterRoomSvgasOnce() {
        // The flag is cleared before the thread starts, so a second call during the download also
        // returns. A failed file is not retried by this method on the same instance.
        if(!needsDownload) return
        needsDownload = false
        Thread(object : Runnable {
            override fun run() {
                enterRoomTycoonFiles.forEach { item->
                    getActiveSvgaStream(item)?.close()
                }
            }
        }).start()
    }

    /**
     * 下载语音pk
     */
    fun downloadVoiceSvgas() {
        Thread(object : Runnable {
            override fun run() {
                voiceFiles.forEach { item->
                    val activeUrl: String = AppConfig.getInstance().resolveResourceUrl("https://img.media.example/resource/mobile/activity/pk/")
                    getDownloadedSvgaStream(activeUrl, item)?.close()
                }
            }
        }).start()
    }

    /**
     * 下载mp4文件
     */
    fun downloadVideoFile(url: String, filePath: String, fileName: String) {
        // Prepares the folder and target on the calling thread, then hands the transfer to
        // OkHttpManager with a callback that owns the target file.
        val downFileParent = File(filePath)
        if (!downFileParent.exists()) {
            downFileParent.mkdirs()
        }
        val downFile = File(filePath, fileName)
        // An existing non-empty file counts as done; getFileLength creates an empty one first if
        // it was missing.
        if (downFile.exists() && getFileLength(downFile) > 0) {
            return
        }
        try {
            // The empty target exists before the transfer starts; VideoDownloadCallback deletes it
            // on failure so it is not taken as a finished file.
            downFile.createNewFile()
        } catch (e: Exception) {
            LogUtil2.error(e.message)
        }
        LogUtil2.debugWithTag("MBLiveAlphaVideoHelper >> :", "downLoad : url : $url , path : ${downFile.absolutePath}")
        OkHttpManager.getInstance().downLoadVideoFile(url, filePath, fileName, VideoDownloadCallback(downFile))
    }

    /**
     * Holds the target file so the failure path can remove it; success only logs.
     */
    private class VideoDownloadCallback(private val downFile: File) : DownloadCallback {

        override fun onSuccess() {
            LogUtil2.debugWithTag("MBLiveAlphaVideoHelper >> :", "end : down load video file success")
        }

        override fun onFailed(errorMessage: String?) {
            downFile.delete()
            LogUtil2.debugWithTag("MBLiveAlphaVideoHelper >> :", "end : down load video file failure : $errorMessage")
        }
    }


    // The other names callers use for the calls above.

    fun getCacheStream(url: String, fileName: String): FileInputStream? = getSvgaStreamFromUrl(url, fileName)

    /**
     * Same call as getCacheStream: the base URL is the caller's.
     */
    fun getSvgaInputStream(url: String, fileName: String): FileInputStream? = getSvgaStreamFromUrl(url, fileName)

    /**
     * Name-only overload that uses the fixed activeSvga base.
     */
    fun getSvgaInputStream(fileName: String): FileInputStream? = getActiveSvgaStream(fileName)

    /**
     * Both names forward to deleteSvga, so null or empty names are ignored.
     */
    fun clearCache(fileName: String?) = deleteSvga(fileName)

    fun deleteSvgaCache(fileName: String?) = deleteSvga(fileName)

    /** Fetches the active svga ahead of use when it is not cached yet. */
    fun loadSvga(fileName: String) {
        // The stream exists only to test for the file, so it is closed at once. When the file is
        // absent, a download starts instead.
        getActiveSvgaStream(fileName)?.close()
    }

    /** Drops the cached file and fetches it again. */
    fun reloadSvga(fileName: String) {
        // Deletion must come first; otherwise the cached non-empty file would be returned and
        // nothing fetched. Once deleted, getFileLength creates an empty placeholder and a download
        // starts.
        deleteSvga(fileName)
        loadSvga(fileName)
    }

    /** The heart game's svgas, fetched when a heart game starts. */
    fun refreshCache() = downloadHeartCorrectSvgas()

    fun checkResources() = downloadBigResources()

    /** Downloads a file to [savePath] (folder and name). */
    fun downloadFile(url: String, savePath: String, md5: String?) {
        val target = File(savePath)
        // Splits the path into folder and name, e.g. "/data/x/a.mp4" gives "/data/x" and "a.mp4".
        // A bare "a.mp4" has no parent, so the folder becomes "a.mp4" and the file "a.mp4/a.mp4".
        downloadVideoFile(url, target.parent ?: savePath, target.name)
    }

    /** The name some callers reach the shared manager by. */
    object SvgaCacheManager {
        /**
         * Forwards to the companion's getInstance, so Java callers get the same shared object.
         */
        @JvmStatic
        fun getInstance(): SvgaResourceManager = SvgaResourceManager.getInstance()
    }
}
