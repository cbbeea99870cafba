/*
 * Receives an uncaught exception with its thread and two Boolean flags, and may itself throw any
 * Throwable.
 */
package com.ixvavel.sixninexiu.ad

interface CrashCallback {
    @Throws(Throwable::class)
    fun handleException(thread: Thread?, throwable: Throwable?, isSafeMode: Boolean, isCrashInChoreographer: Boolean)
}
