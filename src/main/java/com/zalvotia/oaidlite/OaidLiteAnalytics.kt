/*
 * Sets up ByteDance AppLog analytics and feeds the device's OAID into the shared account state.
 * init builds the config, starts AppLog and registers an OAID observer, but only when the context
 * is non-null. The observer stores each non-empty OAID on AccountManager's deviceInfo.
 * setUserUniqueID passes the user id straight to AppLog.
 */
package com.zalvotia.oaidlite

import android.content.Context
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.IOaidObserver
import com.bytedance.applog.InitConfig
import com.ixvavel.sixninexiu.ad.AnalyticsAgent
import com.ixvavel.sixninexiu.common.util.AccountManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

class OaidLiteAnalytics : AnalyticsAgent {
    override fun init(context: Context?) {
        context?.let {
            // InitConfig takes the AppLog app id and the channel name.
            val config = InitConfig("APP_ID_PLACEHOLDER", "test258")
            config.setUriConfig(0)
            config.setAutoStart(true)
            config.setMacEnable(false)
            config.setImeiEnable(false)
            config.setAndroidIdEnabled(true)
            config.setIccIdEnabled(true)
            config.setSerialNumberEnable(true)
            config.setOperatorInfoEnabled(true)
            config.setGaidEnabled(true)
            config.setAutoTrackEnabled(true)
            config.setLogEnable(true)
            config.setEnablePlay(true)
            // A GAID lookup waits at most 2000 ms.
            config.setGaidTimeOutMilliSeconds(2000)
            config.setOaidEnabled(true)

            AppLog.setEncryptAndCompress(true)

            AppLog.init(context, config)
            AppLog.start()

            AppLog.removeOaidObserver(null)
            // The observer only delegates to the companion function, so OAID handling is in one
            // place that does not depend on this instance.
            AppLog.setOaidObserver(object : IOaidObserver {
                override fun onOaidLoaded(oaid: IOaidObserver.Oaid) {
                    onOaidReceived(oaid)
                }
            })
        }
    }

    override fun setUserUniqueID(uniqueID: String?) {
        AppLog.setUserUniqueID(uniqueID)
    }

    companion object {
        private const val TAG: String = "MiitHelper >> lite"


        /**
         * TextUtils.isEmpty is true for both null and "", so an id that is missing or blank is
         * dropped. An OAID stored earlier is never overwritten with an empty value.
         */
        private fun onOaidReceived(oaid: IOaidObserver.Oaid) {
            if (!TextUtils.isEmpty(oaid.id)) {
                LogUtil2.infoWithTag(TAG, "lite oaid  ${oaid.id}")
                if (AccountManager.getInstance().deviceInfo == null) AccountManager.getInstance()
                // The stored value is what other code reads from AccountManager's deviceInfo.
                AccountManager.getInstance().deviceInfo.setOaid(oaid.id)
            }
        }
    }
}
