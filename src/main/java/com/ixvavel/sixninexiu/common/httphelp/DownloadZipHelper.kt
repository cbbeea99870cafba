/*
 * Fetches the skin configuration from the server and makes sure the matching skin zip is on disk
 * and applied. requestSkinConfig stores the status-bar mode and tabs. It then either applies an
 * already downloaded zip whose name and MD5 match the saved version, or stores a pending
 * applySkinConfig action and calls downloadSkinZip. That download clears skinDir, fetches the zip,
 * checks its MD5 and unzips it. It then records the version, runs the pending action and posts
 * "action_skin_update". isInsideSkinDir keeps server-given names from resolving outside skinDir
 * before they are used as paths.
 */
package com.ixvavel.sixninexiu.common.httphelp

import android.text.TextUtils
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.SkinBaseBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.download.FileDownloader
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.BackgroundTasks
import com.ixvavel.sixninexiu.common.util.FileUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.tencent.qcloud.tim.uikit.utils.MD5Utils
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager
import java.io.File
import kotlin.LazyThreadSafetyMode

/**
 * 下载皮肤配置
 */
class DownloadZipHelper : BaseHttpHelper() {
    /**
     * downloadSkinZip deletes this whole directory before each download, so the new zip and its
     * unpacked files replace the previous ones.
     */
    val skinDir = ZalvoTiaFilePathManager.instance.resolvePath("skin/")
    /**
     * requestSkinConfig sets this pending action before a download. It runs only after the MD5
     * check and unzip succeed, so the new config is published only once its files exist.
     */
    private var applySkinConfig: (() -> Unit)? = null
    companion object {
        const val TAG = "DownloadZipHelper"
        val instance: DownloadZipHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DownloadZipHelper()
        }
    }

    /**
     * 下载皮肤包
     */
    fun downloadSkinZip(zipName: String?, zipUrl: String?, zipMd5: String?) {
        // The method returns silently for a null, empty or escaping name, and any exception while
        // starting the task is swallowed.
        try {
            if (!isInsideSkinDir(zipName)) {
                return
            }
            FileUtils.deleteFile(File(skinDir))
            // The task is registered under zipUrl, and both callbacks remove it by that same key
            // when the download ends.
            BackgroundTasks.getInstance().runTask(zipUrl) {
                FileDownloader.getInstance().downloadFile(zipUrl, skinDir, zipName, object : FileDownloader.DownloadListener2 {
                    override fun onDownloading(progress: Long, total: Long) {

                    }

                    override fun onDownloadSuccess(file: File) {
                        BackgroundTasks.getInstance().removeTask(zipUrl)
                        val md5 = MD5Utils.getFileMD5String(file)
                        // Unzipping runs only when the file MD5 matches zipMd5. If either step
                        // fails, the downloaded zip is deleted and nothing is applied.
                        val res = md5.equals(zipMd5) && FileUtils.unzipFile(file.parent, file.name)
                        if (res) {
                            // Saving the zip name as the version lets a later requestSkinConfig
                            // treat this zip as already installed.
                            AppCnfSpHelper.getInstance().skinResourceVersion = zipName
                            applySkinConfig?.invoke()
                            ZalvoTiaApplication.isSkinLoaded = true
                            // The update event is posted 500 ms later, after the flag and config
                            // have been set.
                            ThreadUtil.postDelayed({
                                EventBus.getInstance().post("action_skin_update")
                            }, 500)
                        } else {
                            FileUtils.deleteFile(file)
                        }
                    }

                    override fun onDownloadFailed(e: java.lang.Exception) {
                        BackgroundTasks.getInstance().removeTask(zipUrl)
                    }

                })
            }

        } catch (e : Exception) {

        }

    }

    /**
     * The call is passed to addCall with className. Failure responses are ignored, which leaves
     * the current skin state unchanged.
     */
    fun requestSkinConfig(className: Class<*>) {
        val requestParams = NSRequestParams()
        val call =ApiHttpClient.getInstance().getWithParams("https://api.skinapp.example/v2/common/getSkinConfig", requestParams, object : JsonHttpResponseHandler<SkinBaseBean>() {
            public override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                result: SkinBaseBean?
            ) {
                // Only a code of 200 with a non-null skinConfig is used. The status-bar mode is
                // stored even when zipName is empty.
                if (result != null && result.code == 200 && result.data != null && result.data.skinConfig != null) {
                    val config = result.data.skinConfig
                    AppCnfSpHelper.getInstance().setStatusBarMode(config.status_bar_mode)
                    if (!TextUtils.isEmpty(config.zipName)) {
                        // 是否已下载皮肤
                        var downloadSkin = false
                        // 本地已保存皮肤包 检测皮肤包md5
                        if (isZipDownloaded(config.zipName)) {
                            // downloadSkin ends up true only when a non-empty local zip exists,
                            // its name equals the saved version and its MD5 equals zipMd5.
                            // Example: if "s1.zip" is saved and the server sends "s1.zip" with the
                            // same MD5, the skin is applied locally; if it sends "s2.zip", a
                            // download is needed.
                            val res = TextUtils.equals(config.zipName, AppCnfSpHelper.getInstance().skinResourceVersion)
                            if (res) {
                                val skinDownload = TextUtils.equals(config.zipMd5, MD5Utils.getFileMD5String(File(skinDir, config.zipName)))
                                downloadSkin = skinDownload
                            }
                        }
                        val tabs = config.tabInfo
                        // Tabs replace the stored ones only when the list is non-empty, so an
                        // empty or null list keeps the previous tabs.
                        if (tabs != null && tabs.isNotEmpty()) {
                            ZalvoTiaApplication.skinTabs = tabs
                        }
                        //配置皮肤资源
                        if (downloadSkin) {
                            ZalvoTiaApplication.isSkinLoaded = true
                            ZalvoTiaApplication.skinConfig = config
                            ThreadUtil.postDelayed({
                                EventBus.getInstance().post("action_skin_update")
                            }, 100)
                        } else if (!TextUtils.isEmpty(config.zipUrl)) {
                            // Publishing is deferred so that skinConfig is set only after
                            // downloadSkinZip has verified and unzipped the new zip.
                            applySkinConfig = { ZalvoTiaApplication.skinConfig = config }
                            downloadSkinZip(config.zipName, config.zipUrl, config.zipMd5)
                        }
                    }

                }
            }

            public override fun onFailure(statusCode: Int, errorMsg: String?) {

            }

        })
        addCall(className, call)
    }


    /**
     * Checks only that a non-empty file exists. requestSkinConfig separately compares its MD5.
     */
    fun isZipDownloaded(fileName: String?): Boolean {
        if (TextUtils.isEmpty(skinDir) || TextUtils.isEmpty(fileName) || !isInsideSkinDir(fileName)) {
            return false
        } else {
            val file = File(skinDir, fileName);
            LogUtil2.errorWithTag("filepath ", file.absolutePath)
            return file.exists() && file.length() > 0
        }
    }

    /**
     * Canonicalizing both paths resolves ".." and links, so "../x.zip" falls outside and returns
     * false. Requiring the separator suffix also rejects the directory itself and siblings such as
     * "skin2". Any error counts as outside.
     */
    private fun isInsideSkinDir(name: String?): Boolean {
        if (TextUtils.isEmpty(name)) {
            return false
        }
        return try {
            val base = File(skinDir).canonicalFile
            val target = File(base, name).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }
}
