/*
 * Turns off the SDK log and calls preInit with the channel; being sync at level 1, TaskRunner runs
 * it on the calling thread before background tasks start.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.AppGlobals
import com.umeng.commonsdk.UMConfigure

/**
 * 统计 SDK 的预配置：渠道号（appkey 取 manifest 的 UMENG_APPKEY）
 */
class ThirdPartyConfigTask : BaseInitTask() {

    override fun init(application: Application) {
        UMConfigure.setLogEnabled(false)
        UMConfigure.preInit(application, null, AppGlobals.channel)
    }

    override fun sync(): Boolean = true

    override fun level(): Int = 1
}
