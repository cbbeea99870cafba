/*
 * Starts preloads at level 0: fonts, an app refresh, system badges, gift SVGA files, large SVGA
 * resources, the dynamic menu and one remote SVGA file.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.AppInitHelper
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.pushmessage.AppRefreshManager

/**
 * Init basic service and resource
 */
class AppStartupInitTask : BaseInitTask() {

    /**
     * When run through InitTaskRunner this is on its background thread; the application argument
     * is not used here.
     */
    override fun init(application: Application) {
        FontManager.loadFont(null, null)
        AppRefreshManager.getInstance().refresh()
        AppInitHelper.getInstance().run {
            fetchSysBadges()
            downloadGiftSvgs()
        }
        SvgaResourceManager.getInstance().downloadBigResources()
        ApiRequestManager.getInstance().requestDynamicMenu()
        // Preload the returning-user animation
        "https://static.example/public/activity/2023/returnOldUsers/index/".downloadOrUseNetSvga("1.svga")
    }

    override fun isEnabled(): Boolean = true

    /**
     * Level 0 shares first place with other level 0 tasks, and the stable sort keeps their list
     * order.
     */
    override fun level(): Int = 0
}
