/*
 * getInstance is called only to create the one-tap login helper early; the operator type is read
 * and only logged.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import cc.quicklogin.sdk.LoginHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * 一键登录 SDK：启动时创建实例，并记下本机运营商
 */
class QuickLoginTask : BaseInitTask() {

    override fun init(application: Application) {
        LoginHelper.getInstance()
        LogUtil2.debugWithTag("QuickLoginTask", "operator = ${LoginHelper.getOperatorType(application)}")
    }

    override fun level(): Int = 5
}
