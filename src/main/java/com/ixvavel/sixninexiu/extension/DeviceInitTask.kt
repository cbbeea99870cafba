/*
 * Sets device globals at startup. AppGlobals.tag gets the cached device code.
 * ZalvoTiaApplication.isSoundEnabled gets whether a navigation bar exists, and unreadCount gets
 * the bar's height. A prefs cache named beautyConfig is also initialised.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.security.DeviceIdentityProvider
import com.ixvavel.sixninexiu.common.statistics.DeviceActivationReporter
import com.ixvavel.sixninexiu.common.util.AccountManager
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PrefsCache

class DeviceInitTask : BaseInitTask() {
    /**
     * Level 5 is the highest level here, so the runner's ascending sort puts this after the level
     * 0 and level 3 tasks.
     */
    override fun level(): Int {
        return 5
    }

    override fun init(application: Application) {
        AppGlobals.tag = DeviceIdentityProvider().getCachedDeviceCode(application)
        ZalvoTiaApplication.isSoundEnabled = CommonUtils.hasNavigationBar(application)
        ZalvoTiaApplication.unreadCount = CommonUtils.getNavigationBarHeight()
        PrefsCache.init(application, "beautyConfig")
        if (AccountManager.getInstance().userInfo == null) {
            AccountManager.getInstance()
        }

        val config = AppConfigStore.getInstance()
        // When isVf is false, the current time is logged and the activation countdown starts.
        // Otherwise no countdown starts and only chAn is copied into AppGlobals.
        if (!config.isVf) {
            LogUtil2.error("NSTracker = ${System.currentTimeMillis()}")
            DeviceActivationReporter.getInstance().startCountdown()
        } else {
            AppGlobals.chAn = config.chAn
            LogUtil2.error("NSTracker verify over")
        }
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
