/*
 * Holds a HiAnalytics instance behind a lazily created process-wide singleton. init gets the
 * instance, initializes AGConnect if needed, and enables network access only when READ_PHONE_STATE
 * is granted. onNewIntent, updateUserInfo and configureReportPolicy each fetch the instance
 * themselves when it is still null, so they work even before init. Other code can read or replace
 * the instance through the getter and setter.
 */
package com.ixvavel.sixninexiu.common

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.huawei.agconnect.AGConnectInstance
import com.huawei.agconnect.common.network.AccessNetworkManager
import com.huawei.hms.analytics.HiAnalytics
import com.huawei.hms.analytics.HiAnalyticsInstance
import com.huawei.hms.analytics.type.ReportPolicy
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.util.AccountManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.push.ThirdPushTokenMgr
import java.util.HashSet

class HiAnalyticsManager private constructor() {

    private var analyticsInstance: HiAnalyticsInstance? = null

    companion object {
        private var instance: HiAnalyticsManager? = null

        private fun getOrCreateInstance(): HiAnalyticsManager? {
            if (instance == null) {
                instance = HiAnalyticsManager()
            }
            return instance
        }

        private fun setInstance(manager: HiAnalyticsManager?) {
            instance = manager
        }

        fun getInstance(): HiAnalyticsManager {
            // Safe to assert non-null, because getOrCreateInstance assigns the instance before
            // returning it.
            return getOrCreateInstance()!!
        }
    }

    /**
     * 检查权限
     */
    fun hasPermission(ctx: Context?, perm: String?): Boolean {
        LogUtil2.logBuffered("bf check -------")
        // Below API 23 there are no runtime permissions, so any permission counts as granted. On
        // newer versions a null context throws IllegalArgumentException, while a null or empty
        // permission name returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        requireNotNull(ctx) { "Can't check permissions for null context" }
        if (TextUtils.isEmpty(perm)) {
            return true
        }
        return ContextCompat.checkSelfPermission(ctx, perm!!) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 初始化
     */
    fun init() {
        analyticsInstance = HiAnalytics.getInstance(AppGlobals.application)
        if (AGConnectInstance.getInstance() == null) {
            AGConnectInstance.initialize(AppGlobals.application)
        }
        if (hasPermission(AppGlobals.context, Manifest.permission.READ_PHONE_STATE)) {
            enableAccessNetwork()
        }
    }

    /**
     * 传递新的 Intent
     */
    fun onNewIntent(intent: Intent?) {
        if (intent == null) return
        if (analyticsInstance == null) {
            analyticsInstance = HiAnalytics.getInstance(AppGlobals.application)
        }
        analyticsInstance?.onNewIntent(intent)
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo() {
        if (analyticsInstance == null) {
            analyticsInstance = HiAnalytics.getInstance(AppGlobals.application)
        }
        // A missing user record is reported as user id "0", otherwise the uid as text.
        analyticsInstance?.let { analytics ->
            analytics.setUserId(if (AppGlobals.userInfo == null) {
                "0"
            } else {
                "${AppGlobals.userInfo?.uid}"
            })
        }

        // Falls back to the fixed channel name when AccountManager has no channel info.
        analyticsInstance?.let { analytics ->
            analytics.setChannel(
                if (AccountManager.getInstance().channelInfo == null) {
                    "69xiuMobile"
                } else {
                    AccountManager.getInstance().channelInfo.getChannel()
                }
            )
        }

        analyticsInstance?.let { analytics ->
            analytics.setPushToken(ThirdPushTokenMgr.getInstance().getPushToken())
        }
    }

    /**
     * 手动设置是否允许上报
     */
    fun enableAccessNetwork() {
        AccessNetworkManager.getInstance().setAccessNetwork(true)
    }

    /**
     * 获取HiAnalyticsInstance 实例
     */
    fun getAnalyticsInstance(): HiAnalyticsInstance? {
        return analyticsInstance
    }

    fun setAnalyticsInstance(analyticsInstance: HiAnalyticsInstance?) {
        this.analyticsInstance = analyticsInstance
    }

    fun configureReportPolicy(){
        if (analyticsInstance == null){
            analyticsInstance = HiAnalytics.getInstance(AppGlobals.application)
        }
        // Two policies are combined: one reports when the app moves to the background, and one
        // reports on a schedule with its threshold set to 600.
        val policy1 = ReportPolicy.ON_MOVE_BACKGROUND_POLICY
        val policy2 = ReportPolicy.ON_SCHEDULED_TIME_POLICY
        policy2.threshold = 600
        val set = HashSet<ReportPolicy>()
        set.add(policy2)
        set.add(policy1)
        analyticsInstance?.let {
            it.setReportPolicies(set)
        }

    }
}
