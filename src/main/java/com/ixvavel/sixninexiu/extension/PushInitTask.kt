/*
 * Registers with HeytapPushManager using the AppKeys key and secret; OppoPushCallback receives the
 * application context before registration, so it has one when results arrive.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.heytap.msp.push.HeytapPushManager
import com.ixvavel.sixninexiu.push.receiver.OppoPushCallback
import com.ixvavel.sixninexiu.pushmessage.AppKeys

/**
 * 厂商推送注册（OPPO 通道），注册结果由 OppoPushCallback 处理
 */
class PushInitTask : BaseInitTask() {

    override fun init(application: Application) {
        val callback = OppoPushCallback()
        callback.setContext(application)
        HeytapPushManager.register(application, AppKeys.PUSH_APP_KEY_N, AppKeys.PUSH_APP_SECRET_O, callback)
    }

    override fun level(): Int = 3
}
