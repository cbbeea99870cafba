/*
 * Adapts the DefenseCrash library to the CrashFilter interface. init passes a non-null context to
 * DefenseCrash.initialize, and a null context does nothing. Both other methods install a handler
 * that forwards each caught exception to the given CrashCallback, with its thread and both flags
 * unchanged. They then return the library's install result.
 */
package com.velvato.crash

import android.content.Context
import com.ixvavel.sixninexiu.ad.CrashCallback
import com.ixvavel.sixninexiu.ad.CrashFilter

class DefenseCrashFilter : CrashFilter {
    override fun shouldIgnore(handler: CrashCallback): Boolean {
        return com.android.tony.defenselib.DefenseCrash.install(object : com.android.tony.defenselib.handler.IExceptionHandler {
            override fun onCaughtException(t: Thread?, e: Throwable?, crashForward: Boolean, error: Boolean) {
                handler?.handleException(
                    t,
                    e,
                    crashForward,
                    error
                )
            }
        })
    }

    /**
     * Forwards exceptions the same way as shouldIgnore, but also passes debug, initSuccess and
     * shouldForward to the install overload that takes them.
     */
    override fun handleCrash(
        handler: CrashCallback,
        debug: Boolean,
        initSuccess: Boolean,
        shouldForward: Boolean
    ): Boolean {
        return com.android.tony.defenselib.DefenseCrash.install(object : com.android.tony.defenselib.handler.IExceptionHandler {
            override fun onCaughtException(t: Thread?, e: Throwable?, crashForward: Boolean, error: Boolean) {
                handler?.handleException(
                    t,
                    e,
                    crashForward,
                    error
                )
            }
        }, debug, initSuccess, shouldForward)
    }

    override fun init(context: Context?) {
        context?.let {
            com.android.tony.defenselib.DefenseCrash.initialize(it)
        }
    }
}
