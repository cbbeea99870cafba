/*
 * Provides one lazily created, thread-safe ActivityHelper instance and adds nothing beyond the
 * inherited BaseHttpHelper members.
 */
package com.ixvavel.sixninexiu.common.httphelp

import kotlin.LazyThreadSafetyMode

class ActivityHelper : BaseHttpHelper() {
    companion object {
        const val TAG = "ActivityHelper"
        val instance: ActivityHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityHelper()
        }
    }
}
