/*
 * Turns on auto-init of the push SDK through XGPushConfig, then has TPNSManager refresh the token
 * for the application.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.push.tpns.TPNSManager
import com.tencent.android.tpush.XGPushConfig

/**
 * 腾讯推送：同意隐私协议后打开自动初始化，已有 token 时上报
 */
class TpnsInitTask : BaseInitTask() {

    override fun init(application: Application) {
        XGPushConfig.setAutoInit(true)
        TPNSManager.refreshToken(application)
    }

    override fun level(): Int = 3
}
