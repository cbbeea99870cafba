package com.ixvavel.sixninexiu.common.util

import android.app.Activity

/**
 * 安全关闭 Activity：仅在未处于关闭中时调用 finish，异常被忽略。
 */
fun Activity?.finishActivity() {
    // A null receiver does nothing.
    this?.run {
        runCatching {
            if (!isFinishing) {
                finish()
            }
        }
    }
}

/**
 * The same safe finish, for callers that name the helper.
 */
object ActivityFinisher {
    @JvmStatic
    fun finishActivity(activity: Activity?) = activity.finishActivity()
}
