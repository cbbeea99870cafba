/*
 * Implements the app's context initializer by starting the SDK of the MiitHelper singleton with
 * the given context; it keeps no state.
 */
package com.zalvotia.oaidcn

import android.content.Context
import com.ixvavel.sixninexiu.ad.ContextInitializer
import com.zalvotia.oaid.MiitHelper

/**
 * 国内手机的 OAID：交给移动安全联盟 SDK（MiitHelper），结果写入 AccountManager
 */
class OaidCnInitializer : ContextInitializer {
    override fun initialize(context: Context) {
        MiitHelper.getInstance().initSdk(context)
    }
}
