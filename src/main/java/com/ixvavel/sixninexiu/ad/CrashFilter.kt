/*
 * Crash filter contract: after init with a context, it reports whether a CrashCallback should be
 * ignored and returns a Boolean when handling one.
 */
package com.ixvavel.sixninexiu.ad

import android.content.Context

interface CrashFilter {
    fun init(context: Context?)
    fun shouldIgnore(callback: CrashCallback): Boolean
    fun handleCrash(throwable: CrashCallback, isCallback: Boolean, arg1: Boolean, arg2: Boolean): Boolean
}
