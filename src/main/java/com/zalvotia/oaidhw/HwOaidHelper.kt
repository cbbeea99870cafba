/*
 * Reads the global system setting "pps_oaid" and stores it as the OAID in the AccountManager
 * singleton's device info. A null or empty value changes nothing.
 */
package com.zalvotia.oaidhw

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.ixvavel.sixninexiu.ad.HwOaidService
import com.ixvavel.sixninexiu.common.util.AccountManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 华为设备的 OAID：系统设置里的 "pps_oaid"（HMS Core 写入）；没有时不改动已有的 OAID
 */
class HwOaidHelper : HwOaidService {
    override fun init(context: Context) {
        try {
            val oaid = Settings.Global.getString(context.contentResolver, "pps_oaid")
            if (!TextUtils.isEmpty(oaid)) {
                AccountManager.getInstance().deviceInfo.setOaid(oaid)
            }
        } catch (e: Exception) {
            LogUtil2.debugWithTag("HwOaidHelper", "error : ${e.message}")
        }
    }
}
