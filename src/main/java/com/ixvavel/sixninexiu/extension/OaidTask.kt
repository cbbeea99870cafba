/*
 * Starts the MiitHelper SDK, then each router-provided OAID service; the safe calls skip any
 * service RouterServiceProvider returns as null, so a build lacking one still finishes the task.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider
import com.zalvotia.oaid.MiitHelper

/**
 * 获取设备 OAID：移动安全联盟 SDK，以及路由里登记的厂商 / 轻量 OAID 服务（有哪个初始化哪个）
 */
class OaidTask : BaseInitTask() {

    override fun init(application: Application) {
        MiitHelper.getInstance().initSdk(application)
        RouterServiceProvider.getPhoneOaidService()?.initialize(application)
        RouterServiceProvider.getHwOaidService()?.init(application)
        RouterServiceProvider.getLiteOaidService()?.init(application)
    }

    override fun level(): Int = 0
}
