/*
 * Holds a process-wide record of the top activity and a foreground flag; callers set both, and
 * everyone reads them through the one shared instance.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import java.lang.ref.WeakReference

class ForegroundActivityManager {
    /**
     * Weak, so the recorded activity can still be garbage-collected, after which topActivity reads
     * null.
     */
    private var topActivityRef: WeakReference<Activity>? = null

    var isForeground = false

    val topActivity: Activity?
        get() = topActivityRef?.get()



    fun setTopActivity(activity: Activity) {
        topActivityRef = WeakReference(activity)
    }


    companion object {
        private val INSTANCE: ForegroundActivityManager = ForegroundActivityManager()
        val TAG = "ForegroundActivityManager"

        @JvmStatic
        val sharedInstance: ForegroundActivityManager
            get() = INSTANCE
    }
}
