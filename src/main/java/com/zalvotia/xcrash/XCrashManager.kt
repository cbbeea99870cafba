/*
 * Wires the xCrash library into the FileUploader interface. init sets up xCrash so that Java
 * crashes, native crashes and ANRs all report their log path to one shared listener. The listener
 * wraps that file in a one-item list and hands it, with the emergency string, to the callback
 * stored by uploadLogs. cancel pushes every tombstone xCrash still holds through the same
 * callback, and setUploadUrl deletes the tombstone at a given path. uploadLogs must run before a
 * crash or a cancel, because without a stored callback the collected files go nowhere.
 */
package com.zalvotia.xcrash

import android.content.Context
import android.text.TextUtils
import com.ixvavel.sixninexiu.ad.FileUploader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import net.http.request.RequestManager
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import xcrash.ICrashCallback
import xcrash.TombstoneManager
import xcrash.TombstoneParser
import xcrash.XCrash

class XCrashManager : FileUploader {

    companion object {
        val TAG = "XCrashManager"
        private const val UPLOAD_URL = "https://crash-report.example"
    }

    /**
     * Set only by uploadLogs and read inside ThreadUtil.execute blocks. It is null until
     * uploadLogs runs, and while it is null the safe call skips delivery.
     */
    private var uploadCallback: ((MutableList<File>, String?) -> Unit)? = null

    /**
     * Shared by the Java, native and ANR callbacks. Every path is logged, but an empty or null
     * path stops there. Otherwise the emergency value is passed through unchanged, for example one
     * tombstone path becomes a one-item list.
     */
    private val logPathListener = ICrashCallback { logPath, emergency ->
        LogUtil2.errorWithTag(TAG, "logPath-->$logPath")
        if (!TextUtils.isEmpty(logPath)) {
            ThreadUtil.execute {
                val list = mutableListOf<File>()
                list.add(File(logPath))
                uploadCallback?.invoke(list, emergency)
            }
        }
    }

    private fun uploadTombstone(file: File?, emergency: String) {
        try {
            val map = HashMap<String, String>()
            val root = TombstoneParser.parse(file?.absolutePath, emergency) as HashMap<String, String>
            if (root.containsKey("memory info")) root["memory info"] = ""
            val json = JSONObject(root).toString()
            val result = json.replace("\\s", "")
            map["crashReport"] = result
            RequestManager.Companion.getInstance().post(UPLOAD_URL, map, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil2.errorWithTag(TAG, "upload logPath failed${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    LogUtil2.debugWithTag(TAG, "upload logPath success")
                    TombstoneManager.deleteTombstone(file?.absolutePath)
                }
            })

        } catch (e: Exception) {
            // Parsing or upload errors are ignored
        }

    }

    /**
     * Replaces any earlier callback. Passing null stops delivery from both the listener and
     * cancel.
     */
    override fun uploadLogs(callback: ((MutableList<File>, String?) -> Unit)?) {
        uploadCallback = callback
    }

    /**
     * A null or empty result from TombstoneManager.getAllTombstones() does nothing. Otherwise all files go in one
     * list with a null emergency.
     */
    override fun cancel() {
        val allTombstones = TombstoneManager.getAllTombstones()
        if (allTombstones != null && allTombstones.size != 0) {
            // The files are copied into a new MutableList because the callback type requires one.
            // For example, three tombstones arrive as a three-item list.
            ThreadUtil.execute {
                LogUtil2.errorWithTag(TAG, "allTombstones-->$allTombstones")
                val list = mutableListOf<File>()
                list.addAll(allTombstones)
                uploadCallback?.invoke(list, null)
            }
        }
    }

    /**
     * A non-null value is used as the path of the tombstone to delete. null does nothing.
     */
    override fun setUploadUrl(uploadUrl: String?) {
        uploadUrl?.let { TombstoneManager.deleteTombstone(it) }
    }

    /**
     * A null context only logs and skips XCrash.init. The app version is the package's versionName.
     */
    override fun init(context: Context?) {
        context?.let {
            LogUtil2.errorWithTag(TAG, "Initialize xCrash")
            // If the package lookup throws or versionName is null, the version is an empty string.
            // Java and native crashes are rethrown after logging, but ANRs are not. Each crash
            // kind keeps at most 10 log files and 10 lines from each logcat buffer. Up to 3
            // placeholder files of 512 KB each are kept, and log file upkeep is delayed by 1000
            // ms.
            XCrash.init(
                context,
                XCrash.InitParameters()
                    .setAppVersion(runCatching { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.getOrNull() ?: "")
                    .setJavaRethrow(true)
                    .setJavaLogCountMax(10)
                    .setJavaCallback(logPathListener)
                    .setJavaLogcatMainLines(10)
                    .setJavaLogcatEventsLines(10)
                    .setJavaLogcatSystemLines(10)
                    .setJavaDumpAllThreads(false)
                    .setJavaDumpFds(false)
                    .setJavaDumpNetworkInfo(false)
                    .setNativeRethrow(true)
                    .setNativeLogCountMax(10)
                    .setNativeDumpAllThreads(true)
                    .setNativeCallback(logPathListener)
                    .setNativeLogcatMainLines(10)
                    .setNativeLogcatEventsLines(10)
                    .setNativeLogcatSystemLines(10)
                    .setNativeDumpAllThreads(false)
                    .setAnrRethrow(false)
                    .setAnrLogCountMax(10)
                    .setAnrCallback(logPathListener)
                    .setAnrLogcatMainLines(10)
                    .setAnrLogcatEventsLines(10)
                    .setAnrLogcatSystemLines(10)
                    .setPlaceholderCountMax(3)
                    .setPlaceholderSizeKb(512)
                    .setLogFileMaintainDelayMs(1000)
            )
        } ?: run {
            LogUtil2.infoWithTag(TAG, "Initialize xCrash failed, context is null")
        }
    }
}
