/*
 * Uploads crash log files when the user router service is present. Each non-empty batch it reports
 * is sent through QiNiuUploadManager, but only when AppConfigStore's xcrashUploadToggle is 1.
 * Right after the request, a task handed to ThreadUtil checks the toggle again and calls cancel on
 * the uploader when it is 1.
 */
package com.ixvavel.sixninexiu.extension

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider
import com.ixvavel.sixninexiu.manager.QiNiuUploadManager
import java.io.File

fun uploadXCrashLog(className: Class<*>) {
    // If the service lookup returns null, nothing is requested or queued.
    RouterServiceProvider.getUserRouterService(AppGlobals.application)
        ?.let { uploader ->
            uploader.uploadLogs { logs: List<File>, _ ->
                if (logs.isEmpty()) {
                    // An empty batch skips the upload and the toggle log.
                    return@uploadLogs
                }
                AppConfigStore.getInstance().run {
                    // The toggle is logged for every non-empty batch, even when it blocks the
                    // upload.
                    LogUtil2.errorWithTag("UploadXCrashLog", "XCrashUploadConfig-->$xcrashUploadToggle")
                    if (xcrashUploadToggle == 1) {
                        // Files go under a fixed remote prefix, with className passed along, and
                        // the uploader itself is handed over as well.
                        QiNiuUploadManager.INSTANCE
                            .uploadFiles(
                                className,
                                "android/XCrash/5.5.3/",
                                uploader,
                                logs
                            )
                    }
                }
            }
            // This is queued right after uploadLogs is called, independently of the callback
            // above.
            ThreadUtil.execute(Runnable {
                if (AppConfigStore.getInstance().xcrashUploadToggle == 1) {
                    LogUtil2.errorWithTag("XCrashUtils", "uploadXCrashLog")
                    uploader.cancel()
                }
            })
        }
}
