/*
 * Sets up crash reporting with the app channel and a fixed version string, then starts it.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.AppGlobals
import com.tencent.bugly.crashreport.CrashReport

class CrashReportInitTask : BaseInitTask() {

    override fun init(application: Application) {
        val userStrategy = CrashReport.UserStrategy(application)
        userStrategy.setAppChannel(AppGlobals.channel)
        userStrategy.setAppVersion("5.5.3")
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, userStrategy)
    }

    /**
     * Returns false, but InitTaskRunner does not check isEnabled and runs any task it is given.
     */
    override fun isEnabled(): Boolean = false

    override fun level(): Int = 3
}
