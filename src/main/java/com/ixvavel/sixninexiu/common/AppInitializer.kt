/*
 * Startup helpers. initExtensions registers ten init tasks on a TaskRunner and runs them.
 * initAppServices sets up the application singleton, checks the login token, loads app config and
 * starts the TUIKit layer once. loadChannelName fills AppGlobals.channel. All three read
 * AppGlobals.application, so it must be set before any of them is called.
 */
package com.ixvavel.sixninexiu.common

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.util.ChannelUtil
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.extension.CrashReportInitTask
import com.ixvavel.sixninexiu.extension.DeviceInitTask
import com.ixvavel.sixninexiu.extension.OaidTask
import com.ixvavel.sixninexiu.extension.PatronusInitTask
import com.ixvavel.sixninexiu.extension.PushInitTask
import com.ixvavel.sixninexiu.extension.QuickLoginTask
import com.ixvavel.sixninexiu.extension.SdkInitTask
import com.ixvavel.sixninexiu.extension.SdkManagerInitTask
import com.ixvavel.sixninexiu.extension.TaskRunner
import com.ixvavel.sixninexiu.extension.ThirdPartyConfigTask
import com.ixvavel.sixninexiu.extension.TpnsInitTask
import com.ixvavel.sixninexiu.login.LoginErrorHandler
import com.ixvavel.sixninexiu.tencentim.TencentImManager
import com.tencent.qcloud.tim.uikit.TUIKitImpl

fun initExtensions() {
    // Tasks are added in this sequence before run(). Any Exception from building or running the
    // chain is caught here, so it never propagates to the caller.
    try {
        TaskRunner(AppGlobals.application)
            .addTask(OaidTask())
            .addTask(PatronusInitTask())
            .addTask(SdkManagerInitTask())
            .addTask(PushInitTask())
            .addTask(TpnsInitTask())
            .addTask(QuickLoginTask())
            .addTask(SdkInitTask())
            .addTask(ThirdPartyConfigTask())
            .addTask(CrashReportInitTask())
            .addTask(DeviceInitTask())
            .run()// 开始执行所有任务
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun initAppServices() {
    ZalvoTiaApplication.getInstance().init(AppGlobals.application)
    LoginErrorHandler().checkToken()

    ApiRequestManager.getInstance().loadAppConfig()
    // 腾讯im初始化
    if (!TUIKitImpl.isInitTimSDK) {
        // The isInitTimSDK guard keeps a repeated initAppServices call from initializing the kit a
        // second time.
        TencentImManager.getInstance().initTuiKit()
    }
}

fun loadChannelName() {
    // The channel read from the package comes first. Manifest meta-data is consulted only when
    // that result is null or empty.
    AppGlobals.channel = ChannelUtil.readChannel(AppGlobals.application)
    try {
        val appInfo: ApplicationInfo = AppGlobals.application.packageManager
            .getApplicationInfo(
                AppGlobals.application.packageName,
                PackageManager.GET_META_DATA
            )
        if (TextUtils.isEmpty(AppGlobals.channel)) {
            // Fallback to the UMENG_CHANNEL meta-data key. If that key is absent too, getString
            // yields null and channel stays null.
            AppGlobals.channel = appInfo.metaData.getString("UMENG_CHANNEL")
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // Only a missing package is caught. In that case channel keeps whatever readChannel
        // returned.
        e.printStackTrace()
    }
}
