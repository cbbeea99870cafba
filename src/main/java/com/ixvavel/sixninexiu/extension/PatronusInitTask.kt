/*
 * Reports a granted policy result to UMConfigure; being sync at level 0, TaskRunner runs it before
 * ThirdPartyConfigTask.
 */
package com.ixvavel.sixninexiu.extension

import android.app.Application
import com.umeng.commonsdk.UMConfigure

/**
 * 隐私合规：任务只在用户同意隐私协议后执行，把授权结果告诉统计 SDK
 */
class PatronusInitTask : BaseInitTask() {

    override fun init(application: Application) {
        UMConfigure.submitPolicyGrantResult(application, true)
    }

    override fun sync(): Boolean = true

    override fun level(): Int = 0
}
