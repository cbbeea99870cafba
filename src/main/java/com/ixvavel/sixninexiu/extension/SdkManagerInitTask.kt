package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider

class SdkManagerInitTask : BaseInitTask() {

    override fun init(application: Application) {
        // Uses AppGlobals.application rather than the application argument. Each service is skipped when
        // its provider returns null.
        RouterServiceProvider.getContextRouterService(AppGlobals.application)?.init(AppGlobals.application)
        RouterServiceProvider.getSettingsRouterService(AppGlobals.application)?.init(AppGlobals.application)
    }

    override fun isEnabled(): Boolean = true

    override fun level(): Int = 0
}
