/*
 * Calls UMConfigure.init with the AppGlobals channel and phone device type; the appkey and push
 * secret arguments are null.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.AppGlobals
import com.umeng.commonsdk.UMConfigure

/**
 * 统计 SDK 正式初始化（在 ThirdPartyConfigTask 的预配置之后）
 */
class SdkInitTask : BaseInitTask() {

    override fun init(application: Application) {
        UMConfigure.init(application, null, AppGlobals.channel, UMConfigure.DEVICE_TYPE_PHONE, null)
    }

    override fun level(): Int = 2
}
